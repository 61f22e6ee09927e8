/*
 * Runs the smart-scale flow in one activity. A connect fragment fills the shared fragment area
 * first, and showResult swaps in a result fragment built from the connect fragment's presenter
 * data. A bottom button bar, shown through setButtonState, offers two actions. Retry returns to
 * the connect fragment and resets its connection, and complete hands the grade request back to the
 * caller with RESULT_OK. Back and the toolbar home button go through a confirm dialog whose cancel
 * path stops the scale SDK session and finishes. Both fragments are saved across recreation under
 * fixed keys and fetched back under the same keys.
 */
package kr.lorrolin.efilcare.device.scale;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

import app.scale.ScaleSdk;
import kotlin.Unit;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.base.BaseActivity;
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity;
import kr.lorrolin.efilcare.data.remote.EfilCareAPI;
import kr.lorrolin.efilcare.data.remote.EfilCareService;
import kr.lorrolin.efilcare.data.remote.model.request.ScaleMeasureGradeRequest;
import kr.lorrolin.efilcare.data.remote.model.response.ScaleMeasureGradeResponse;
import kr.lorrolin.efilcare.device.scale.connect.ScaleConnectFragment;
import kr.lorrolin.efilcare.device.scale.measure.ScaleResultFragment;
import kr.lorrolin.efilcare.dialog.ConfirmDialog;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.ToastUtils;

public final class EfilScaleConnectActivity extends BaseActivity<ScaleView, ScalePresenter> implements ScaleView {

    @Override
    public int getLayoutResId() {
        return layoutId;
    }

    private final int layoutId = R.layout.activity_efil_scale_connect;
    private final EfilScaleConnectActivity self = this;
    /**
     * Lazily created map from view id to View, filled only by _$_findCachedViewById and kept for
     * the activity's lifetime.
     */
    private HashMap _$_findViewCache;

    /**
     * Both fragments are assigned in initViews and then reused, so the same two instances move in
     * and out of the fragment area rather than being rebuilt on each swap.
     */
    public ScaleConnectFragment scaleConnectFragment;
    public ScaleResultFragment efilscaleResultFragment;

    @Override
    public EfilScaleConnectActivity getView() {
        return self;
    }

    @Override
    public ScalePresenterImpl getPresenter() {
        return presenter;
    }

    /**
     * Built together with the activity and a fresh ScaleModelImpl; getPresenter exposes it, and
     * onBackPressed borrows its disposables for the confirm dialog.
     */
    private final ScalePresenterImpl presenter = new ScalePresenterImpl(this, new ScaleModelImpl());

    /**
     * Holds only the transaction that first adds the connect fragment; later swaps use local
     * transactions.
     */
    public FragmentTransaction transition;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));
        // The home button shows the btn_right drawable with no title, and pressing it arrives in
        // onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_right);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // On recreation, saved fragments come back under the keys written in onSaveInstanceState;
        // a fragment that was not added at save time has no entry, so the null check gives it a
        // new instance.
        if (savedInstanceState != null) {
            scaleConnectFragment = (ScaleConnectFragment) getSupportFragmentManager().getFragment(savedInstanceState, "scaleConnectFragment");
            if (scaleConnectFragment == null) scaleConnectFragment = new ScaleConnectFragment();
            efilscaleResultFragment = (ScaleResultFragment) getSupportFragmentManager().getFragment(savedInstanceState, "efilScaleResultFragment");
            if (efilscaleResultFragment == null) efilscaleResultFragment = new ScaleResultFragment();

        } else {
            scaleConnectFragment = new ScaleConnectFragment();
            efilscaleResultFragment = new ScaleResultFragment();
        }

        // The connect fragment is added on start unless a restored fragment already fills the area.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_scale_fragment_area) == null) {
            transition = getSupportFragmentManager().beginTransaction();
            transition.add(R.id.fl_scale_fragment_area, scaleConnectFragment);
            transition.commit();
        }

        ((Button) _$_findCachedViewById(ViewIds.btn_complete)).setEnabled(true);
        ((Button) _$_findCachedViewById(ViewIds.btn_complete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The complete button starts enabled here, and setButtonState can disable it
                // later.
                finishWithResult();
            }
        });

        ((Button) _$_findCachedViewById(ViewIds.btn_retry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                resetToConnect();
            }
        });

        ((ImageView) _$_findCachedViewById(ViewIds.btn_help)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                openHelp();
            }
        });

        // 도움말 팝업 닫기클릭 후 반응
        ((Button) _$_findCachedViewById(ViewIds.btn_close_help)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((FrameLayout) _$_findCachedViewById(ViewIds.layout_help)).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setButtonState(int state) {
        ((RelativeLayout) _$_findCachedViewById(ViewIds.rl_btn_area)).setVisibility(View.VISIBLE);
        // State 0 disables both buttons, 1 allows only retry, and 2 allows retry and complete. Any
        // other value leaves both buttons as they were, although the bar above is still made
        // visible.
        switch (state) {
            case 0:
                ((Button) _$_findCachedViewById(ViewIds.btn_retry)).setEnabled(false);
                ((Button) _$_findCachedViewById(ViewIds.btn_complete)).setEnabled(false);
                break;
            case 1:
                ((Button) _$_findCachedViewById(ViewIds.btn_retry)).setEnabled(true);
                ((Button) _$_findCachedViewById(ViewIds.btn_complete)).setEnabled(false);
                break;
            case 2:
                ((Button) _$_findCachedViewById(ViewIds.btn_retry)).setEnabled(true);
                ((Button) _$_findCachedViewById(ViewIds.btn_complete)).setEnabled(true);
                break;
        }
    }

    @Override
    public void showResult() {
        ((Button) _$_findCachedViewById(ViewIds.btn_complete)).setEnabled(true);
        Bundle bundle = new Bundle();
        // Everything shown is pulled from the connect fragment's presenter: the raw measure data,
        // plus the grade response's result DTO and time, each stored as null when getMeasureResult
        // returns null.
        bundle.putParcelable("measureData", scaleConnectFragment.getPresenter().getMeasureData());
        ScaleMeasureGradeResponse.Entity judgeEntity = scaleConnectFragment.getPresenter().getMeasureResult();
        bundle.putParcelable("judgeData", judgeEntity != null ? judgeEntity.getScaleMeasureResultDto() : null);
        ScaleMeasureGradeResponse.Entity timeEntity = scaleConnectFragment.getPresenter().getMeasureResult();
        bundle.putString("timeData", timeEntity != null ? timeEntity.getTime() : null);
        // Arguments are attached before the replace is committed, so they are already on the
        // fragment when it enters the area.
        efilscaleResultFragment.setArguments(bundle);
        FragmentTransaction resultTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever sits in the area, normally the connect fragment, before adding
        // the result fragment.
        resultTransaction.replace(R.id.fl_scale_fragment_area, efilscaleResultFragment);
        resultTransaction.commit();
    }

    public void finishWithResult() {
        // The grade request is read from the connect fragment's presenter at click time, not from
        // the result fragment's arguments.
        ScaleMeasureGradeRequest request = scaleConnectFragment.getPresenter().getMeasureGradeRequest();
        // This intent only carries result extras for setResult; its target class is not started.
        Intent intent = new Intent(this, EfilScaleConnectActivity.class);
        intent.putExtra("isConnected", true);
        // nextLink from the launching intent is passed through unchanged, or as null when the
        // caller supplied none.
        String linkTarget = getIntent().getStringExtra("nextLink");
        intent.putExtra("nextLink", linkTarget);
        intent.putExtra("measureData", request);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The session is stopped before cancelling back to the caller.
     */
    public final void finishWithCancel() {
        // Fixed identifiers the caller receives as extras on cancel.
        String cancelLink = "qn163";
        String cancelItemId = "im493";
        ScaleSdk.Companion.getInstance().stopSession();
        Intent intent = new Intent(this, EfilScaleConnectActivity.class);
        intent.putExtra("isConnected", true);
        intent.putExtra("cancelLink", cancelLink);
        intent.putExtra("cancelItemId", cancelItemId);
        // Result code 0 equals Activity.RESULT_CANCELED; isConnected is still sent as true.
        setResult(0, intent);
        finish();
    }

    public void resetToConnect() {
        // The swap back happens only while the result fragment is visible; otherwise the connect
        // fragment is left in place.
        if (efilscaleResultFragment.isVisible()) {
            FragmentTransaction connectTransaction = getSupportFragmentManager().beginTransaction();
            connectTransaction.replace(R.id.fl_scale_fragment_area, scaleConnectFragment);
            connectTransaction.commit();
        }
        ((RelativeLayout) _$_findCachedViewById(ViewIds.rl_btn_area)).setVisibility(View.GONE);
        // The button bar stays hidden until setButtonState runs again, because that method always
        // makes it visible. Resetting the connection itself is left to the connect fragment.
        scaleConnectFragment.resetConnection();
    }

    /**
     * Shows the record_scale_warning text as a toast.
     */
    public final void showRecordWarning() {
        String warningMsg = getString(R.string.record_scale_warning);
        ToastUtils.showToast(this, warningMsg);
    }

    public void openHelp() {
        Intent mIntent = new Intent(this, WebViewActivity.class);
        mIntent.putExtra("WEBVIEW_TITLE", getString(R.string.faq_title));
        // The URL joins the service base URL, the FAQ list path and the number 12 by
        // concatenation, so the number ends up at the end as text.
        mIntent.putExtra("WEBVIEW_URL", EfilCareAPI.INSTANCE.getEfilCareUrl() + EfilCareService.FAQ_LIST_URL + 12);
        mIntent.putExtra("WEBVIEW_HEADER", "");
        startActivity(mIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String message = getString(R.string.analytics_screen_sidemenu_device_efilscale);
        // This runs on every resume, so coming back from the help web view or from another screen
        // logs a new screen view.
        Analytics.logScreenView(this, message, null, 4, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment accepts only fragments currently in the fragment manager, so a fragment that
        // is not added is skipped here.
        if (scaleConnectFragment != null && scaleConnectFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "scaleConnectFragment", scaleConnectFragment);
        }
        if (efilscaleResultFragment != null && efilscaleResultFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "efilScaleResultFragment", efilscaleResultFragment);
        }
    }

    /**
     * Each view is looked up once and then reused from the map. An id that findViewById cannot
     * resolve is stored as null and looked up again on every call.
     */
    public View _$_findCachedViewById(int viewId) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View v = (View) _$_findViewCache.get(viewId);
        if (v == null) {
            v = this.findViewById(viewId);
            _$_findViewCache.put(viewId, v);
        }
        return v;
    }

    @Override
    public void onBackPressed() {
        io.reactivex.disposables.CompositeDisposable disposables = getPresenter().getDisposables();
        String message = getString(R.string.public_bluetooth6);

        // super.onBackPressed is never called, so back does not close the activity directly. Of
        // the two lambdas, one cancels through finishWithCancel and the other does nothing; both
        // return Unit.INSTANCE as Kotlin function types require.
        new ConfirmDialog(disposables, this, true, false, message, () -> {
            finishWithCancel();
            return Unit.INSTANCE;
        }, () -> Unit.INSTANCE);
    }

    // 액션바 홈버튼 클릭시 뒤로가기
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home is routed to the same confirm dialog as back; super is still called afterwards,
            // and its return value is passed on.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
