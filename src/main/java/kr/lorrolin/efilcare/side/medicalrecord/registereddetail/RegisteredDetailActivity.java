/*
 * Shows one registered medical record: the "idx" intent extra picks the record, the presenter
 * loads it, and showDetail puts the response into a RecyclerView through RegisteredDetailAdapter.
 * Failures arrive as showNetworkError or showServerError, each revealing one of two error panels
 * and wiring its retry button to the supplied retry function; showDetail hides both again. The
 * delete button opens a ConfirmDialog whose action asks the presenter to delete the same index,
 * and onDeleteSuccess hands a result back and closes the screen. All view lookups go through a
 * per-activity id-to-view cache.
 */
package kr.lorrolin.efilcare.side.medicalrecord.registereddetail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity;
import kr.lorrolin.efilcare.base.BaseActivity;
import kr.lorrolin.efilcare.dialog.ConfirmDialog;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.data.record.ContentImage;
import kr.lorrolin.efilcare.data.remote.model.response.MedicalDeleteResponse;
import kr.lorrolin.efilcare.data.remote.model.response.MedicalDetailResponse;

public final class RegisteredDetailActivity extends BaseActivity<RegisteredDetailView, RegisteredDetailPresenter> implements RegisteredDetailView {
    private final RegisteredDetailActivity view;
    private final RegisteredDetailPresenterImpl presenter;
    private final int layoutRes = R.layout.activity_record_registered_detail;

    /**
     * Null until the first showDetail, which creates it; later responses reuse it.
     */
    private RegisteredDetailAdapter adapter;

    private HashMap viewCache;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The up arrow from initViews closes the screen; super still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public RegisteredDetailActivity() {
        this.view = this;
        // The presenter exists from construction, so initViews can call loadDetail on it directly.
        this.presenter = new RegisteredDetailPresenterImpl(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so returning from the email app or the web view counts again.
        String string = getString(R.string.analytics_screen_sidemenu_hospitalrecord_registered_detail);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "getString(R.string.analy…record_registered_detail)");
        Analytics.logScreenView$default(this, string, null, 4, null);
    }

    @Override
    public int getLayoutResId() {
        return this.layoutRes;
    }

    @Override
    public RegisteredDetailActivity getView() {
        return this.view;
    }

    @Override
    public RegisteredDetailPresenterImpl getPresenter() {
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
            supportActionBar2.setHomeAsUpIndicator(R.drawable.btn_right);
        }
        ActionBar supportActionBar3 = getSupportActionBar();
        if (supportActionBar3 != null) {
            supportActionBar3.setDisplayShowTitleEnabled(false);
        }
        // Runs before loadDetail so that hiding the panels cannot undo an error panel the load has
        // already shown.
        initErrorViews();
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.rv_image_list);
        Intrinsics.checkExpressionValueIsNotNull((Object) recyclerView, "rv_image_list");
        // Vertical list; the adapter attached later in showDetail needs this layout manager to
        // show items.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Is -1 when the intent has no "idx" extra. The value is passed unchanged to loadDetail
        // and, through DeleteAction, to deleteRecord.
        int intExtra = getIntent().getIntExtra("idx", -1);
        getPresenter().loadDetail(intExtra);
        ((Button) _$_findCachedViewById(ViewIds.btn_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                io.reactivex.disposables.CompositeDisposable disposables = RegisteredDetailActivity.this.getPresenter().getDisposables();
                Activity activity = RegisteredDetailActivity.this;
                String string = activity.getString(R.string.hospital_registered_record_detail_delete_02);
                Intrinsics.checkExpressionValueIsNotNull((Object) string, "getString(R.string.hospi…_record_detail_delete_02)");

                // Local Function0 that captures this activity and intExtra; invoking it asks the
                // presenter to delete the record loaded above.
                final class DeleteAction extends Lambda<Unit> implements Function0<Unit> {
                    @Override
                    public Unit invoke() {
                        invokeAction();
                        return Unit.INSTANCE;
                    }

                    public final void invokeAction() {
                        RegisteredDetailActivity.this.getPresenter().deleteRecord(intExtra);
                    }

                    DeleteAction() {
                        super(0);
                    }
                }
                // Gets the presenter's CompositeDisposable, the message, DeleteAction and
                // NoOpAction.INSTANCE, so only DeleteAction reaches the presenter.
                new ConfirmDialog(disposables, activity, true, false, string, new DeleteAction(), NoOpAction.INSTANCE);
            }
        });
    }

    private final void initErrorViews() {
        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(ViewIds.layout_network_check);
        Intrinsics.checkExpressionValueIsNotNull((Object) linearLayout, "layout_network_check");
        // Both panels start hidden; only the show*Error methods make one visible.
        linearLayout.setVisibility(View.GONE);
        LinearLayout linearLayout2 = (LinearLayout) _$_findCachedViewById(ViewIds.layout_server_check);
        Intrinsics.checkExpressionValueIsNotNull((Object) linearLayout2, "layout_server_check");
        linearLayout2.setVisibility(View.GONE);
        ((TextView) _$_findCachedViewById(ViewIds.send_email)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // SENDTO with a bare mailto: URI limits handlers to email apps; the recipient goes
                // in the EXTRA_EMAIL array.
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"help@mail.example"});
                // resolveActivity returns null when no app handles the intent; startActivity is
                // then skipped, so no ActivityNotFoundException is thrown and the tap does
                // nothing.
                if (intent.resolveActivity(RegisteredDetailActivity.this.getPackageManager()) != null) {
                    RegisteredDetailActivity.this.startActivity(intent);
                }
            }
        });
        ((TextView) _$_findCachedViewById(ViewIds.send_kakao)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the in-app WebViewActivity with a title from resources, a fixed page
                // address and an empty header extra.
                Intent intent = new Intent(RegisteredDetailActivity.this, WebViewActivity.class);
                intent.putExtra("WEBVIEW_TITLE", RegisteredDetailActivity.this.getString(R.string.server_error_check_kakao));
                intent.putExtra("WEBVIEW_URL", "https://pf.kakao.com/_example");
                intent.putExtra("WEBVIEW_HEADER", "");
                RegisteredDetailActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void showDetail(MedicalDetailResponse medicalDetailResponse) {
        Intrinsics.checkParameterIsNotNull(medicalDetailResponse, "medicalDetailResponse");
        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(ViewIds.layout_network_check);
        Intrinsics.checkExpressionValueIsNotNull((Object) linearLayout, "layout_network_check");
        // A successful load hides whichever error panel an earlier failed attempt showed.
        linearLayout.setVisibility(View.GONE);
        LinearLayout linearLayout2 = (LinearLayout) _$_findCachedViewById(ViewIds.layout_server_check);
        Intrinsics.checkExpressionValueIsNotNull((Object) linearLayout2, "layout_server_check");
        linearLayout2.setVisibility(View.GONE);
        // The first response builds the adapter with its result and an empty list and attaches it.
        // Later responses keep that adapter, and with it the first result, and only replace its
        // items below.
        if (this.adapter == null) {
            this.adapter = new RegisteredDetailAdapter(this, medicalDetailResponse.getResult(), new ArrayList<ContentImage>());
            RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.rv_image_list);
            Intrinsics.checkExpressionValueIsNotNull((Object) recyclerView, "rv_image_list");
            recyclerView.setAdapter(this.adapter);
        }
        RegisteredDetailAdapter registeredDetailAdapter = this.adapter;
        if (registeredDetailAdapter != null) {
            // Runs on every response, including the first, so the empty list given to the
            // constructor is filled here.
            registeredDetailAdapter.updateItems(medicalDetailResponse.getResult().getContentList());
        }
    }

    @Override
    public void onDeleteSuccess(MedicalDeleteResponse medicalDeleteResponse) {
        // The response is only null-checked; its contents are not read.
        Intrinsics.checkParameterIsNotNull(medicalDeleteResponse, "medicalDeleteResponse");
        // Tells the caller that the record was deleted.
        setResult(2000);
        // setResult must come before finish so the code reaches the caller together with this
        // closing activity.
        finish();
    }

    @Override
    public void showNetworkError(Function0<Unit> aVar) {
        // Throws if reTryApi is null, before any panel changes.
        Intrinsics.checkParameterIsNotNull(aVar, "reTryApi");
        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(ViewIds.layout_network_check);
        Intrinsics.checkExpressionValueIsNotNull((Object) linearLayout, "layout_network_check");
        // The network panel is shown and the server panel hidden, so at most one error panel is
        // ever visible. Setting the retry listener next replaces any earlier one, so a tap runs
        // the latest reTryApi.
        linearLayout.setVisibility(View.VISIBLE);
        LinearLayout linearLayout2 = (LinearLayout) _$_findCachedViewById(ViewIds.layout_server_check);
        Intrinsics.checkExpressionValueIsNotNull((Object) linearLayout2, "layout_server_check");
        linearLayout2.setVisibility(View.GONE);
        ((Button) _$_findCachedViewById(ViewIds.btn_retry_network)).setOnClickListener(new RetryNetworkListener(aVar));
    }

    @Override
    public void showServerError(Function0<Unit> aVar) {
        Intrinsics.checkParameterIsNotNull(aVar, "reTryApi");
        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(ViewIds.layout_network_check);
        Intrinsics.checkExpressionValueIsNotNull((Object) linearLayout, "layout_network_check");
        linearLayout.setVisibility(View.GONE);
        LinearLayout linearLayout2 = (LinearLayout) _$_findCachedViewById(ViewIds.layout_server_check);
        Intrinsics.checkExpressionValueIsNotNull((Object) linearLayout2, "layout_server_check");
        // Mirror of showNetworkError: only the server panel is visible, and its retry button runs
        // the latest reTryApi.
        linearLayout2.setVisibility(View.VISIBLE);
        ((Button) _$_findCachedViewById(ViewIds.btn_retry_server)).setOnClickListener(new RetryServerListener(aVar));
    }

    /**
     * Same lazy id-to-view cache as QRCodeActivity: the first lookup of an id calls findViewById
     * and stores the result. A stored null reads as a miss and is searched again.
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
