/*
 * Shows one published medical record and lets the user edit or delete it. initViews reads the
 * "idx" extra, asks the presenter to load that record and wires the buttons. The presenter answers
 * through the PublishedDetailView methods: showDetail fills the image list, the two error methods
 * switch between the network and server panels and arm their retry buttons, and showDeleteResult
 * closes the screen. Every view lookup goes through _$_findCachedViewById, so each id is searched
 * once and then served from the map.
 */
package kr.lorrolin.efilcare.side.medicalrecord.publisheddetail;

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

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.dialog.ConfirmDialog;
import kr.lorrolin.efilcare.dialog.MedicalRecordEditDialog;
import kr.lorrolin.efilcare.base.BaseActivity;
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity;
import kr.lorrolin.efilcare.data.record.ContentImage;
import kr.lorrolin.efilcare.data.remote.model.response.MedicalDeleteResponse;
import kr.lorrolin.efilcare.data.remote.model.response.MedicalDetailResponse;

public final class PublishedDetailActivity extends
        BaseActivity<PublishedDetailView, PublishedDetailPresenter> implements
        PublishedDetailView {

    // ----- ----- ----- ----- Properties ----- ----- ----- -----

    private final int layoutId = R.layout.activity_record_published_detail;

    /**
     * getView hands this reference to the base class as the view side of the presenter pair.
     */
    private final PublishedDetailActivity self = this;

    /**
     * Built during field initialisation with this activity; getPresenter returns this same
     * instance each time.
     */
    private final MedicalRecordDetailPresenter presenter = new
            MedicalRecordDetailPresenter(this);

    /**
     * Null until the first showDetail call, which creates it once; later responses reuse it and
     * only swap its images.
     */
    private PublishedDetailAdapter adapter;

    // Views already looked up, keyed by id
    private HashMap _$_findViewCache;


    // ----- ----- ----- ----- Over riding methods ----- ----- ----- -----

    @Override
    protected void onResume() {
        // Runs on every resume, so returning from the mail app or the web view logs the screen
        // again.
        super.onResume();
        // 4 is the bit mask of the arguments left at their defaults
        Analytics.logScreenView(this, getString(R.string
                .analytics_screen_sidemenu_hospitalrecord_published_detail),
                null, 4, null);
    }

    @Override
    public int getLayoutResId() {
        return this.layoutId;
    }

    @Override
    public PublishedDetailActivity getView() {
        return this.self;
    }

    @Override
    public MedicalRecordDetailPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // The toolbar must become the action bar first, or getSupportActionBar below has nothing
        // to return.
        setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));

        // Each setting is guarded separately because the support action bar may be null.
        final ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        if (bar != null) {
            // Tapping this indicator arrives as android.R.id.home in onOptionsItemSelected, which
            // finishes the activity.
            bar.setHomeAsUpIndicator(R.drawable.btn_right);
        }

        if (bar != null) {
            bar.setDisplayShowTitleEnabled(false);
        }

        // Both error panels start hidden and only appear when a show...Error method is called.
        setupContactButtons();

        ((RecyclerView) _$_findCachedViewById(ViewIds.rv_image_list)).setLayoutManager(new LinearLayoutManager(this));

        // A missing extra yields -1, and that value goes unchanged to loadRecord and later to
        // deleteRecord.
        final int recordIdx = getIntent().getIntExtra("idx", -1);

        // Requested after the image list has its layout manager, so an adapter attached in
        // showDetail can lay out at once.
        getPresenter().loadRecord(recordIdx);

        ((Button) _$_findCachedViewById(ViewIds.btn_edit)).setOnClickListener(view -> new MedicalRecordEditDialog(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {

                // The edit dialog's callback opens a mail composer addressed to the help address,
                // the same as the send_email link.
                final Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@contact.example"});
                // Without this check, startActivity would throw ActivityNotFoundException when no
                // app handles mailto.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }

                return Unit.INSTANCE;
            }
        }));

        ((Button) _$_findCachedViewById(ViewIds.btn_delete)).setOnClickListener(view -> {
            // Deleting asks for confirmation first; only the confirm callback calls deleteRecord,
            // and the other choice runs NoOpAction.
            final String question = getString(R.string.hospital_published_record_detail_delete_02);
            new ConfirmDialog(getPresenter().getDisposables(),
                    this,
                    true,
                    false,
                    question,
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            // recordIdx is the value captured when initViews ran, not re-read from
                            // the intent.
                            getPresenter().deleteRecord(recordIdx);
                            return Unit.INSTANCE;
                        }
                    },
                    NoOpAction.INSTANCE);

        });

    }

    /**
     * Shows the network panel and hides the server panel, so at most one is visible; the listener
     * is replaced on each call, so retry runs the latest action.
     */
    @Override
    public void showNetworkError(Function0<Unit> action) {

        ((LinearLayout) _$_findCachedViewById(ViewIds.layout_network_check)).setVisibility(View.VISIBLE);
        ((LinearLayout) _$_findCachedViewById(ViewIds.layout_server_check)).setVisibility(View.GONE);

        ((Button) _$_findCachedViewById(ViewIds.btn_retry_network)).setOnClickListener(new RetryNetworkClickListener(action));
    }


    /**
     * Mirror of showNetworkError: the server panel becomes visible, the network panel is hidden,
     * and the server retry button gets the new action.
     */
    @Override
    public void showServerError(Function0<Unit> action) {

        ((LinearLayout) _$_findCachedViewById(ViewIds.layout_network_check)).setVisibility(View.GONE);
        ((LinearLayout) _$_findCachedViewById(ViewIds.layout_server_check)).setVisibility(View.VISIBLE);

        ((Button) _$_findCachedViewById(ViewIds.btn_retry_server)).setOnClickListener(new RetryServerClickListener(action));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled; after finish, the item still goes to super and its
        // return value is used.
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets up the error panels' contact links: mail to the help address, or the chat page inside
     * WebViewActivity.
     */
    private void setupContactButtons() {

        ((LinearLayout) _$_findCachedViewById(ViewIds.layout_network_check)).setVisibility(View.GONE);
        ((LinearLayout) _$_findCachedViewById(ViewIds.layout_server_check)).setVisibility(View.GONE);

        ((TextView) _$_findCachedViewById(ViewIds.send_email)).setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@contact.example"});
            // Skips the mail intent silently when no mail app is installed.
            if (intent.resolveActivity(this.getPackageManager()) != null) {
                this.startActivity(intent);
            }
        });

        ((TextView) _$_findCachedViewById(ViewIds.send_kakao)).setOnClickListener(view -> {
            final String title = getString(R.string.server_error_check_kakao);
            final String url = "https://pf.kakao.com/_example";
            // Opens the page in the app's own WebViewActivity with a title, the URL and an empty
            // header extra.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE", title);
            intent.putExtra("WEBVIEW_URL", url);
            intent.putExtra("WEBVIEW_HEADER", "");
            startActivity(intent);
        });

    }

    // ----- ----- ----- ----- PublishedDetailView ----- ----- ----- -----

    @Override
    public void showDetail(MedicalDetailResponse medicalDetailResponse) {

        ((LinearLayout) _$_findCachedViewById(ViewIds.layout_network_check)).setVisibility(View.GONE);
        ((LinearLayout) _$_findCachedViewById(ViewIds.layout_server_check)).setVisibility(View.GONE);

        // On the first response, the adapter is built from that response's result and an empty
        // image list; the images arrive through updateImages below.
        if(adapter == null) {

            final MedicalDetailResponse.Result result = medicalDetailResponse.getResult();

            final ArrayList<ContentImage> images = new ArrayList<>();
            adapter = new PublishedDetailAdapter(this, result, images);
            ((RecyclerView) _$_findCachedViewById(ViewIds.rv_image_list)).setAdapter(adapter);
        }

        if(adapter != null) {
            // Runs on every response and replaces the shown images; the result object given to the
            // adapter at creation is not replaced.
            adapter.updateImages(medicalDetailResponse.getResult().getContentList());
        }
    }

    @Override
    public void showDeleteResult(MedicalDeleteResponse medicalDeleteResponse) {

        // Tells the caller that the record was deleted
        setResult(2000);
        // setResult has to come before finish so the calling screen receives the code.
        finish();
    }

    /**
     * Keys are boxed ids. For a missing id, findViewById gives null and null is stored, but get
     * returns null again next time, so the lookup is repeated rather than cached.
     */
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
}
