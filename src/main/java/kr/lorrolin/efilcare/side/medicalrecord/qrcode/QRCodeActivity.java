/*
 * Shows a fixed layout under a toolbar whose up button closes the screen, and logs an analytics
 * screen view on every resume. It plugs into BaseActivity by returning its layout, itself as the
 * view and a QRCodePresenterImpl built at construction. That presenter only keeps this activity
 * and a new CompositeDisposable. Toolbar setup happens in initViews, which finds the toolbar
 * through a per-activity id-to-view cache.
 */
package kr.lorrolin.efilcare.side.medicalrecord.qrcode;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.base.BaseActivity;
import kr.lorrolin.efilcare.util.Analytics;

public final class QRCodeActivity extends BaseActivity<QRCodeView, QRCodePresenter> implements QRCodeView {
    private final QRCodeActivity view;
    private final QRCodePresenterImpl presenter;
    private final int layoutRes = kr.lorrolin.efilcare.R.layout.activity_qrcode;

    private HashMap viewCache;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The up arrow enabled in initViews reports android.R.id.home, and finishing here closes
        // the screen. Super is still called for every item and supplies the return value.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Field setup runs before any lifecycle callback, so getPresenter never returns null. The
     * presenter only null-checks and stores this reference.
     */
    public QRCodeActivity() {
        this.view = this;
        this.presenter = new QRCodePresenterImpl(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so coming back to this screen logs another
        // view.
        String string = getString(kr.lorrolin.efilcare.R.string.analytics_screen_sidemenu_hospitalrecord_qrcode);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "getString(R.string.analy…nu_hospitalrecord_qrcode)");
        Analytics.logScreenView$default(this, string, null, 4, null);
    }

    @Override
    public int getLayoutResId() {
        return this.layoutRes;
    }

    @Override
    public QRCodeActivity getView() {
        return this.view;
    }

    @Override
    public QRCodePresenterImpl getPresenter() {
        return this.presenter;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setHomeAsUpIndicator(kr.lorrolin.efilcare.R.drawable.btn_right);
        }
        ActionBar supportActionBar3 = getSupportActionBar();
        if (supportActionBar3 != null) {
            supportActionBar3.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Creates the map on first use, then returns the stored view for an id or calls findViewById
     * and stores the result. For example, the toolbar id is searched once and later calls read the
     * map. A null result is stored too, but it reads as a miss and is searched again.
     */
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
