/*
 * Shows the user's push notification history as a paged list with a footer button that loads more.
 * While the stored profile is alive, onResume reloads the first page of ten through the presenter.
 * The presenter reports back through onPushLogLoaded, which replaces or appends adapter rows and
 * switches between the list and an empty-state layout. totalCount is set from each response and
 * compared with the adapter's row count to decide whether another page exists. A network error
 * closes the screen.
 */
package kr.lorrolin.efilcare.main.alarm;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.ToastUtils;
import kr.lorrolin.efilcare.base.BaseActivity;
import kr.lorrolin.efilcare.data.local.UserRepository;
import kr.lorrolin.efilcare.data.remote.model.response.PushLogResponse;
import kr.lorrolin.efilcare.side.pushsetup.PushSetupActivity;

public final class AlarmActivity extends BaseActivity<AlarmView, AlarmPresenter> implements AlarmView {
    private final int layoutResId = R.layout.activity_alarm;
    private final AlarmActivity self = this;
    /**
     * Created with this activity as its view; getPresenter returns it as AlarmPresenter2, which
     * must therefore be a subtype of AlarmPresenter.
     */
    private final AlarmPresenter2 alarmPresenter  = new AlarmPresenter2(this);
    /**
     * 알림 목록의 어댑터
     */
    private AlarmAdapter adapter;
    /**
     * 알림 목록 안에 들어갈 푸터뷰
     */
    private View footerView;
    /**
     * 알림 목록의 전체 카운트
     */
    private int totalCount= 0;
    /**
     * Lazily created map from view id to looked-up view, filled by _$_findCachedViewById.
     */
    private HashMap viewCache;

    @Override
    public void showLoading() {
        // 메인 스레드에서 더보기 버튼을 숨기고 프로그레스를 표시한다.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Completable.complete().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnComplete(new io.reactivex.functions.Action() {
            @Override
            public final void run() {
                ((Button)footerView.findViewById(ViewIds.btn_alarm_more)).setVisibility(View.GONE);
                ((ProgressBar)footerView.findViewById(ViewIds.progress_alarm_more)).setVisibility(View.VISIBLE);
            }
        }).subscribe();
        // The completion's disposable joins the presenter's disposables, so it is tracked with the
        // presenter's other subscriptions.
        this.getPresenter().getDisposables().add(disposable);
    }

    /**
     * Unlike showLoading, this changes views on the calling thread, so it must be called on the
     * main thread.
     */
    @Override
    public void hideLoading() {
        ((Button)footerView.findViewById(ViewIds.btn_alarm_more)).setVisibility(View.VISIBLE);
        ((ProgressBar)footerView.findViewById(ViewIds.progress_alarm_more)).setVisibility(View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return layoutResId;
    }

    @Override
    public AlarmPresenter2 getPresenter() {
        return alarmPresenter;
    }

    @Override
    public AlarmActivity getView()  {
        return self;
    }



    @TargetApi(value=23)
    @Override
    public void initViews(Bundle bundle) {

        // The toolbar becomes the action bar; the three null-checked steps below enable an up
        // button drawn with btn_right and hide the title.
        setSupportActionBar((Toolbar)this._$_findCachedViewById(ViewIds.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.btn_right);
        }

        actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Inflated without a parent; the footer starts with the more button visible and its
        // progress bar hidden.
        this.footerView = View.inflate(this, R.layout.adapter_alarm_footer, null);
        ((Button)footerView.findViewById(ViewIds.btn_alarm_more)).setVisibility(View.VISIBLE);
        ((ProgressBar)footerView.findViewById(ViewIds.progress_alarm_more)).setVisibility(View.GONE);
        ((Button)footerView.findViewById(ViewIds.btn_alarm_more)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               // Requests the next page, or shows the end-of-list toast when every row is already
               // loaded.
               loadAlarms(true, false);
            }
        });
        ((Button)this._$_findCachedViewById(ViewIds.btn_alarm_img_setting)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens push setup; returning here resumes this activity, which runs the onResume
                // reload.
                Intent intent = new Intent(AlarmActivity.this, PushSetupActivity.class);
                AlarmActivity.this.startActivity(intent);
            }
        });
        // The footer is added to the list before setAdapter, an order that older ListView versions
        // require for footers.
        this.adapter = new AlarmAdapter(this);
        ((ListView)this._$_findCachedViewById(ViewIds.lv_alarm)).addFooterView(footerView);
        ((ListView)this._$_findCachedViewById(ViewIds.lv_alarm)).setFooterDividersEnabled(false);
        ListView listView = (ListView)this._$_findCachedViewById(ViewIds.lv_alarm);

        listView.setAdapter(this.adapter);
        ((ListView)this._$_findCachedViewById(ViewIds.lv_alarm)).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Logs one analytics event each time the user starts a touch-driven scroll; fling
                // and idle states log nothing.
                switch(scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        String eventName = AlarmActivity.this.getString(R.string.analytics_click_alarm_list_scroll);
                        Analytics.logBannerView(AlarmActivity.this, eventName, null, 4, null);
                    default:
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    @Override
    public void onPushLogLoaded(PushLogResponse pushLogResponse, boolean isReload) {
        // Every response overwrites totalCount, including one with a zero count.
        this.totalCount = pushLogResponse.getEntity().getCount();
        // A positive count shows the list and hides the empty-state layout. Zero does the reverse
        // and leaves the adapter rows as they were.
        if(pushLogResponse.getEntity().getCount() > 0) {
            LinearLayout layout = (LinearLayout)this._$_findCachedViewById(ViewIds.layout_list);
            layout.setVisibility(View.VISIBLE);
            layout = (LinearLayout)this._$_findCachedViewById(ViewIds.layout_notfound_alarm);
            layout.setVisibility(View.GONE);
            // A reload replaces all rows with this page; any other page is appended after the
            // existing rows.
            if(isReload) {
                this.adapter.replacePushLogs(pushLogResponse.getEntity().getList());
            } else {
                this.adapter.appendPushLogs(pushLogResponse.getEntity().getList());
            }

            this.adapter.notifyDataSetChanged();
        } else {
            LinearLayout layout = (LinearLayout)this._$_findCachedViewById(ViewIds.layout_list);
            layout.setVisibility(View.GONE);
            layout = (LinearLayout)this._$_findCachedViewById(ViewIds.layout_notfound_alarm);
            layout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 네트워크 요청을 수행하여 알림 목록을 요청한다.
     */
    public final void loadAlarms(boolean isShowMessage, boolean isReload) {
            // A reload always fetches offset 0 with limit 10.
            if(isReload) {
                this.getPresenter().loadPushLogs(true, 0, 10);
            } else if(this.totalCount > 0 && this.totalCount <= this.adapter.getCount()) {
                // Reached when totalCount is positive and the adapter already holds that many
                // rows. With totalCount 25 and 20 rows, a tap fetches from offset 20; once 25 rows
                // are held, the next tap only shows this toast.
                if(isShowMessage) {
                    String message = this.getString(R.string.alarm_more_view_end);
                   ToastUtils.showToast(this, message);
                }
            } else {
                AlarmPresenter2 presenter = this.getPresenter();
                // Fetches ten rows starting after those already shown. This branch also runs while
                // totalCount is still 0, before any response arrives.
                presenter.loadPushLogs(false, this.adapter.getCount(), 10);
             }
    }

    @Override
    public void showNetworkError(Throwable t) {
        // After the base handling the activity finishes, so a failed request closes the screen.
        super.showNetworkError(t);
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button closes the screen; the item is still passed on to the
        // superclass.
        if(item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String screenName = this.getString(R.string.analytics_screen_alarm);
        Analytics.logScreenView(this, screenName, null, 4, null);
        // The reload runs only for a live profile and repeats on every resume, for example on
        // return from push setup.
        if(UserRepository.INSTANCE.isProfileAlive()) {
            this.loadAlarms(false, true);
        }

    }

    public View _$_findCachedViewById(int id) {
        // Created on first lookup, and each id is searched once with findViewById. A null result
        // is searched again next time, because the stored null reads back as a miss.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
