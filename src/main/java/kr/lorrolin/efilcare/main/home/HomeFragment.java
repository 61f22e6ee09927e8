/*
 * Runs the home screen: a looping top message pager whose pages come from a map of summaries keyed
 * by page index, a grid of today's schedule cubes, a bottom banner and an alarm badge. initViews
 * wires the listeners and adapters and asks the controller for the banner. onResume and
 * setUserVisibleHint start loadCubes, which asks the controller for the schedule; showSchedule
 * then asks for the summary, and showSummary rebuilds the pager pages. The loading flag stops a
 * second cube load from starting while one is pending, and each load path ends by choosing which
 * result panels are visible. A static handler lets holders of Companion refresh the badge by
 * sending message 9990.
 */
package kr.lorrolin.efilcare.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.GlideException;
import com.google.android.material.appbar.AppBarLayout;
import com.orhanobut.logger.Logger;
import com.rd.PageIndicatorView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.asksira.loopingviewpager.LoopingViewPager;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.chatui.ChatUiInquiryActivity;
import kr.lorrolin.efilcare.common.customview.ExpandableHeightGridView;
import kr.lorrolin.efilcare.common.customview.MaterialBadgeTextView;
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity;
import kr.lorrolin.efilcare.constant.AlarmType;
import kr.lorrolin.efilcare.constant.HomeTab;
import kr.lorrolin.efilcare.base.BaseMvpFragment;
import kr.lorrolin.efilcare.config.MarketLauncher;
import kr.lorrolin.efilcare.config.NetworkState;
import kr.lorrolin.efilcare.config.Preferences;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.DelayedTask;
import kr.lorrolin.efilcare.util.ProfileImageHelper;
import kr.lorrolin.efilcare.data.local.UserRepository;
import kr.lorrolin.efilcare.data.local.model.user.User;
import kr.lorrolin.efilcare.data.remote.model.response.BannerResponse;
import kr.lorrolin.efilcare.data.remote.model.response.ScheduleResponse;
import kr.lorrolin.efilcare.data.remote.model.response.SummaryResponse;
import kr.lorrolin.efilcare.main.alarm.AlarmActivity;
import kr.lorrolin.efilcare.main.report.ReportAppBarListener;

/**
 * Implements HomeView through showBanner, showSchedule, showSummary and hideProgress, and starts
 * loads through the HomePresenter2 held in controller; most view lookups go through the id cache
 * at the end of the class.
 */
public final class HomeFragment extends BaseMvpFragment<HomeView, HomePresenter> implements HomeView {

    /**
     * Returned by getLayoutId so the base fragment knows which layout to inflate.
     */
    private final int layoutResId;
    /**
     * Handed out by getHomeView; it always holds this same instance.
     */
    private final HomeFragment selfRef;
    /**
     * Built in the constructor with this fragment, so every load request and delayed task shares
     * one controller and its disposables.
     */
    private final HomePresenter2 controller;
    /**
     * Page model for the top pager: keys are meant to run 0, 1, 2 and so on without gaps, because
     * each new entry goes in under the current size of the map.
     */
    private final Map<Integer, SummaryResponse.Summary> summaryMap;
    private MainTopMessageAdapter topMessageAdapter;
    private ScheduleCubeAdapter cubeAdapter;
    /**
     * Raw id-to-View cache, created on first lookup and emptied in onDestroyView.
     */
    private HashMap viewCache;
    /**
     * Set by the app bar listener on collapse, so that auto scroll resumes only on a move from
     * collapsed back to expanded.
     */
    private boolean appBarCollapsed;
    /**
     * True from the start of loadCubes until hideProgress or showSchedule; onResume and
     * setUserVisibleHint skip reloading while it is set.
     */
    private boolean loading;

    /**
     * Static, so the instance made by the latest initViews replaces any earlier one for all
     * callers.
     */
    private static HomeHandler homeHandler;

    /**
     * Static accessor object through which click handlers reach homeHandler.
     */
    public final static HomeHandlerHolder Companion = new HomeHandlerHolder(null);

    public HomeFragment() {
        this.layoutResId = R.layout.fragment_home;
        this.selfRef = this;
        this.controller = new HomePresenter2(this);
        // Seeds key 0 with a null summary, so the pager has one page before any data arrives.
        this.summaryMap = MapsKt.mutableMapOf(new Pair[]{TuplesKt.to(Integer.valueOf(0), null)});
    }

    public static final HomeHandler getHomeHandler() {
        return homeHandler;
    }

    /**
     * Static accessors let the anonymous app bar listener read and write the private flag.
     */
    public static final boolean isAppBarCollapsed(HomeFragment fragment) {
        return fragment.appBarCollapsed;
    }

    /**
     * Used by the Glide failure callback to fall back to the local banner image.
     */
    public static final void reloadBottomBanner(HomeFragment fragment) {
        fragment.setupBottomBanner();
    }

    @Override
    public int getLayoutId() {
        return this.layoutResId;
    }

    /**
     * Makes the pager show a single app-info page; it does nothing when ProfileImageHelper reports
     * the fragment is not ready.
     */
    public final void loadAppInfoSummary() {
        if (!ProfileImageHelper.isFragmentReady(this)) {
            return;
        }

        this.summaryMap.clear();
        int size;
        // The map was just cleared, so size is 0 here and the app-info summary is stored under key
        // 0.
        if (!this.summaryMap.isEmpty()) {
            size = this.summaryMap.size();
        } else {
            size = 0;
        }
        this.summaryMap.put(size, new SummaryResponse.Summary(size,
                "ALL", HomeTab.INFO.getLabel(), null, null, null, getString(R.string.analytics_screen_app_info), null, null));
        // Pushes the new map to the adapter and resets the indicator before notifying, so page
        // count and indicator agree.
        updateTopMessageIndicator();
        LoopingPagerAdapter adapter = this.topMessageAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final MainTopMessageAdapter getTopMessageAdapter() {
        return this.topMessageAdapter;
    }

    public final void refreshTopMessageAdapter() {
        LoopingPagerAdapter adapter = this.topMessageAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the stored message count on the badge, capped at 99, and moves the badge closer to the
     * edge for two-digit counts.
     */
    public final void updateAlarmBadge() {
        // For counts above 99, the badge shows 99 and its margin is left unchanged; e.g. 150 shows
        // as 99.
        if (Preferences.INSTANCE.getInt2("KeyFirebaseMessageBadgeCount", 0) > 99) {
            MaterialBadgeTextView badge = (MaterialBadgeTextView) this._$_findCachedViewById(ViewIds.alarm_badge);
            if (badge != null) {
                badge.setBadgeCount(99);
            }
        } else {
            MaterialBadgeTextView badge = (MaterialBadgeTextView) this._$_findCachedViewById(ViewIds.alarm_badge);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) (badge != null ? badge.getLayoutParams() : null);

            FragmentActivity activity = this.getActivity();
            // Unit 1 in applyDimension is density-independent pixels: a count of 5 gets a 7dp end
            // margin, while a count of 42 falls to the else branch and gets 2dp.
            if (Preferences.INSTANCE.getInt2("KeyFirebaseMessageBadgeCount", 0) < 10) {
                // getResources needs the fragment attached, so the margin is changed only while it
                // is added and has an activity.
                if (this.isAdded() && activity != null) {
                    Resources resources = this.getResources();
                    int marginEnd = (int) TypedValue.applyDimension(1, 7.0F, resources.getDisplayMetrics());
                    if (params != null) {
                        params.setMarginEnd(marginEnd);
                    }
                }
            } else if (this.isAdded() && activity != null) {
                Resources resources = this.getResources();
                int marginEnd = (int) TypedValue.applyDimension(1, 2.0F, resources.getDisplayMetrics());
                if (params != null) {
                    params.setMarginEnd(marginEnd);
                }
            }

            Logger.i("badge count: %d", Preferences.INSTANCE.getInt2("KeyFirebaseMessageBadgeCount", 0));
            MaterialBadgeTextView countBadge = (MaterialBadgeTextView) this._$_findCachedViewById(ViewIds.alarm_badge);
            if (countBadge != null) {
                countBadge.setBadgeCount(Preferences.INSTANCE.getInt2("KeyFirebaseMessageBadgeCount", 0));
            }
        }

    }

    public final void refreshBanner() {
        this.setupBottomBanner();
    }

    @Override
    public void onPause() {
        ((HomeViewPager) this._$_findCachedViewById(ViewIds.main_top_message_viewpager)).pauseAutoScroll();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Logs a banner-view analytics event on each resume when an activity is present.
        super.onResume();
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            String screenName = this.getString(R.string.analytics_screen_home);
            String eventName = this.getString(R.string.analytics_click_home_banner_service_info);
            Analytics.logBannerView(activity, screenName, eventName);
        }

        ViewPager pager = (HomeViewPager) this._$_findCachedViewById(ViewIds.main_top_message_viewpager);
        // Returns the looping pager to item 1 each time the screen comes back.
        pager.setCurrentItem(1);
        // Skipped while a cube load is pending, so resuming during a load does not start a second
        // one.
        if (!this.loading) {
            this.loadCubes(0);
        }

    }

    /**
     * Shows the built-in homepage banner and links it to the public homepage in WebViewActivity;
     * showBanner replaces the click target once a remote banner loads, and calls back here when
     * that load fails.
     */
    private final void setupBottomBanner() {
        ImageView banner = (ImageView) this._$_findCachedViewById(ViewIds.bottom_banner);
        if (banner != null) {
            banner.setImageResource(R.drawable.homepage_banner);
        }

        ImageView clickableBanner = (ImageView) this._$_findCachedViewById(ViewIds.bottom_banner);
        if (clickableBanner != null) {
            // The analytics event is logged before the web view opens, and only when an activity
            // is present.
            clickableBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    FragmentActivity activity = HomeFragment.this.getActivity();
                    if (activity != null) {
                        String screenName = HomeFragment.this.getString(R.string.analytics_screen_home);
                        String eventName = HomeFragment.this.getString(R.string.analytics_banner_home_homepage_lorrolin);
                        Analytics.logBannerView(activity, screenName, eventName);
                    }

                    Intent intent = new Intent(HomeFragment.this.getActivity(), WebViewActivity.class);
                    intent.putExtra("WEBVIEW_TITLE", HomeFragment.this.getString(R.string.public_homepage));
                    intent.putExtra("WEBVIEW_URL", "https://www.company.example");
                    intent.putExtra("WEBVIEW_HEADER", "");
                    HomeFragment.this.startActivity(intent);
                }
            });
        }

    }

    /**
     * Wires the inquiry, retry, email and chat buttons on the result panels.
     */
    private final void setupButtons() {
        ((Button) this._$_findCachedViewById(ViewIds.btn_start_inquiry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(HomeFragment.this.getActivity(), ChatUiInquiryActivity.class);
                intent.putExtra("FromType", AlarmType.MENU.getCode());
                FragmentActivity activity = HomeFragment.this.getActivity();
                if (activity != null) {
                    // Started through the host activity with request code 4, so the result goes to
                    // the activity rather than to this fragment.
                    activity.startActivityForResult(intent, 4);
                }

            }
        });
        // Network-check and server-check retries share one listener, which restarts the cube load
        // from a retry count of 0.
        View.OnClickListener retryListener = new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                HomeFragment.retryLoadCubes(HomeFragment.this, 0);
            }
        };
        ((Button) this._$_findCachedViewById(ViewIds.btn_retry_network)).setOnClickListener(retryListener);
        ((Button) this._$_findCachedViewById(ViewIds.btn_retry_server)).setOnClickListener(retryListener);
        ((TextView) this._$_findCachedViewById(ViewIds.send_email)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"help@mail.example"});
                Activity activity = HomeFragment.this.getActivity();
                PackageManager packageManager = activity != null ? activity.getPackageManager() : null;
                // Starts the mail app only when some activity can handle the mailto intent, so
                // with no mail app the tap does nothing instead of throwing.
                if (packageManager != null && intent.resolveActivity(packageManager) != null) {
                    HomeFragment.this.startActivity(intent);
                }
            }
        });
        ((TextView) this._$_findCachedViewById(ViewIds.send_kakao)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(HomeFragment.this.getActivity(), WebViewActivity.class);
                intent.putExtra("WEBVIEW_TITLE", HomeFragment.this.getString(R.string.server_error_check_kakao));
                intent.putExtra("WEBVIEW_URL", "https://chat-channel.example");
                intent.putExtra("WEBVIEW_HEADER", "");
                HomeFragment.this.startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds the pager from summaryMap, passing the keys in map iteration order, then sets the
     * indicator count from the pager and resets the pager.
     */
    private final void updateTopMessageIndicator() {
        MainTopMessageAdapter adapter = this.topMessageAdapter;
        if (adapter != null) {
            Map<Integer, SummaryResponse.Summary> summaries = this.summaryMap;
            adapter.refresh(summaries, CollectionsKt.toMutableList(summaries.keySet()));
        }

        PageIndicatorView indicator = (PageIndicatorView) this._$_findCachedViewById(ViewIds.main_top_message_page_indicator);
        LoopingViewPager pager = (HomeViewPager) this._$_findCachedViewById(ViewIds.main_top_message_viewpager);
        // The count comes from the pager after the adapter refresh, so it matches the new page
        // set.
        indicator.setCount(pager.getIndicatorCount());
        ((HomeViewPager) this._$_findCachedViewById(ViewIds.main_top_message_viewpager)).reset();
    }

    @Override
    public final void hideProgress() {
        // Cleared before the readiness check, so a detached fragment still stops blocking later
        // loads.
        this.loading = false;
        if (!ProfileImageHelper.isFragmentReady(this)) {
            return;
        }

        ProgressBar progressBar = (ProgressBar) this._$_findCachedViewById(ViewIds.cube_progressbar);
        progressBar.setVisibility(View.GONE);
        GridView gridView = (ExpandableHeightGridView) this._$_findCachedViewById(ViewIds.main_cube_gridview);
        gridView.setVisibility(View.GONE);
        LinearLayout titleLayout = (LinearLayout) this._$_findCachedViewById(ViewIds.main_today_todo_title_layout);
        titleLayout.setVisibility(View.GONE);
        LinearLayout networkCheckLayout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_network_check);
        networkCheckLayout.setVisibility(View.GONE);
        LinearLayout serverCheckLayout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_server_check);
        serverCheckLayout.setVisibility(View.VISIBLE);
        View inquiryLayout = this._$_findCachedViewById(ViewIds.layout_inquiry_uncomplete);
        inquiryLayout.setVisibility(View.GONE);
    }

    /**
     * Static entry point used by the retry listener and the delayed tasks to start loadCubes with
     * a given retry count.
     */
    public static final void retryLoadCubes(HomeFragment fragment, int retryCount) {
        fragment.loadCubes(retryCount);
    }

    /**
     * Starts the schedule request if the user profile is alive and the network is up; without
     * network it shows the network-check panel, and without a profile it retries.
     */
    private final void loadCubes(final int retryCount) {
        if (!ProfileImageHelper.isFragmentReady(this)) {
            return;
        }

        // Set before the progress bar shows; it is cleared again by hideProgress or showSchedule.
        this.loading = true;
        ProgressBar progressBar = (ProgressBar) this._$_findCachedViewById(ViewIds.cube_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        if (UserRepository.INSTANCE.isProfileAlive()) {
            if (NetworkState.INSTANCE.isNetworkAvailable()) {
                // The result arrives later through showSchedule or hideProgress.
                this.getController().loadSchedule();
            } else {
                // No network: progress, grid, title, server-check and inquiry panels are hidden
                // and only the network-check panel is shown.
                ProgressBar hiddenProgressBar = (ProgressBar) this._$_findCachedViewById(ViewIds.cube_progressbar);
                hiddenProgressBar.setVisibility(View.GONE);
                GridView gridView = (ExpandableHeightGridView) this._$_findCachedViewById(ViewIds.main_cube_gridview);
                gridView.setVisibility(View.GONE);
                LinearLayout titleLayout = (LinearLayout) this._$_findCachedViewById(ViewIds.main_today_todo_title_layout);
                titleLayout.setVisibility(View.GONE);
                LinearLayout networkCheckLayout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_network_check);
                networkCheckLayout.setVisibility(View.VISIBLE);
                LinearLayout serverCheckLayout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_server_check);
                serverCheckLayout.setVisibility(View.GONE);
                View inquiryLayout = this._$_findCachedViewById(ViewIds.layout_inquiry_uncomplete);
                inquiryLayout.setVisibility(View.GONE);
            }
        } else if (retryCount < 10) {
            // profile not ready yet: try again shortly with an increased retry count
            final class RetryLoadCubesTask extends Lambda<Unit> implements Function0<Unit> {
                @Override
                public Unit invoke() {
                    reload();
                    return Unit.INSTANCE;
                }

                public final void reload() {
                    HomeFragment.retryLoadCubes(HomeFragment.this, retryCount + 1);
                }

                RetryLoadCubesTask() {
                    super(0);
                }
            }
            // Each retry runs 300 ms later with the count raised by one; counts 0 to 9 reschedule,
            // so at most ten retries take about three seconds before giving up.
            this.getController().getDisposables()
                    .add(DelayedTask.postDelayed(300L, new RetryLoadCubesTask()));
        } else {
            // Once the retry count reaches 10, the server-check panel is shown.
            this.hideProgress();
        }

    }

    @Override
    public HomeFragment getHomeView() {
        return this.selfRef;
    }

    @Override
    public HomePresenter2 getController() {
        return this.controller;
    }

    /**
     * Static setter paired with isAppBarCollapsed for the app bar listener.
     */
    public static final void setAppBarCollapsed(HomeFragment fragment, boolean collapsed) {
        fragment.appBarCollapsed = collapsed;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        LinearLayout titleLayout = (LinearLayout) this._$_findCachedViewById(ViewIds.main_today_todo_title_layout);
        titleLayout.setVisibility(View.GONE);
        // Replaces any handler left by an earlier view, so badge refresh messages reach the
        // fragment that was set up most recently.
        homeHandler = new HomeFragment.HomeHandler(this);
        LinearLayout networkCheckLayout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_network_check);
        networkCheckLayout.setVisibility(View.GONE);
        LinearLayout serverCheckLayout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_server_check);
        serverCheckLayout.setVisibility(View.GONE);
        this.setupBottomBanner();
        // The local banner is set up first, so it stays visible if the remote banner fails or is
        // slow.
        this.getController().loadBanner();
        ((Button) this._$_findCachedViewById(ViewIds.btn_alarm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FragmentActivity activity = HomeFragment.this.getActivity();
                if (activity != null) {
                    activity.startActivityForResult(new Intent(HomeFragment.this.getContext(), AlarmActivity.class), 3);
                }

                // Opening the alarm screen resets the stored count to 0 and pushes that value to
                // the launcher icon badge before the handler refreshes the in-app badge.
                Preferences.INSTANCE.putInt("KeyFirebaseMessageBadgeCount", 0);
                me.leolin.shortcutbadger.ShortcutBadger.applyCount(HomeFragment.this.getActivity(),
                        Preferences.INSTANCE.getInt2("KeyFirebaseMessageBadgeCount", 0));
                Handler handler = HomeFragment.Companion.getHandler();
                if (handler != null) {
                    // Sent through the handler rather than by calling updateAlarmBadge directly;
                    // the handler answers message 9990 with a badge refresh.
                    handler.sendEmptyMessage(9990);
                }

            }
        });
        this.setupButtons();
        FragmentActivity activity = this.getActivity();
        // The cube adapter needs an activity context, so a missing activity fails here with
        // NullPointerException.
        if (activity == null) {
            throw new NullPointerException();
        }

        this.cubeAdapter = new ScheduleCubeAdapter(activity);
        GridView cubeGridView = (ExpandableHeightGridView) this._$_findCachedViewById(ViewIds.main_cube_gridview);
        cubeGridView.setAdapter(this.cubeAdapter);
        if (this.getFragmentManager() != null) {
            User user = UserRepository.INSTANCE.getUser();
            // Case-insensitive comparison with "Y", so "y" also counts; a missing user or flag
            // selects the inquiry panel.
            if (kotlin.text.StringsKt.equals(user != null ? user.getSurveyYN() : null, "Y", true)) {
                GridView gridView = (ExpandableHeightGridView) this._$_findCachedViewById(ViewIds.main_cube_gridview);
                gridView.setVisibility(View.VISIBLE);
                LinearLayout todoTitleLayout = (LinearLayout) this._$_findCachedViewById(ViewIds.main_today_todo_title_layout);
                todoTitleLayout.setVisibility(View.VISIBLE);
                LinearLayout networkLayout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_network_check);
                networkLayout.setVisibility(View.GONE);
                LinearLayout serverLayout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_server_check);
                serverLayout.setVisibility(View.GONE);
                View inquiryLayout = this._$_findCachedViewById(ViewIds.layout_inquiry_uncomplete);
                inquiryLayout.setVisibility(View.GONE);
            } else {
                GridView gridView = (ExpandableHeightGridView) this._$_findCachedViewById(ViewIds.main_cube_gridview);
                gridView.setVisibility(View.GONE);
                LinearLayout todoTitleLayout = (LinearLayout) this._$_findCachedViewById(ViewIds.main_today_todo_title_layout);
                todoTitleLayout.setVisibility(View.GONE);
                LinearLayout networkLayout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_network_check);
                networkLayout.setVisibility(View.GONE);
                LinearLayout serverLayout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_server_check);
                serverLayout.setVisibility(View.GONE);
                View inquiryLayout = this._$_findCachedViewById(ViewIds.layout_inquiry_uncomplete);
                inquiryLayout.setVisibility(View.VISIBLE);
            }
        } else {
            Logger.e("fragmentManager is null!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        }

        ((LinearLayout) this._$_findCachedViewById(ViewIds.btn_drawer))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        Activity hostActivity = HomeFragment.this.getActivity();
                        if (hostActivity != null) {
                            DrawerLayout drawerLayout = (DrawerLayout) hostActivity.findViewById(ViewIds.drawer_layout);
                            if (drawerLayout != null) {
                                // Gravity value 8388611 is Gravity.START, so the drawer opens from
                                // the start edge.
                                drawerLayout.openDrawer(8388611);
                            }
                        }

                    }
                });
        Context context = this.getContext();
        HomePresenter2 presenter = this.getController();
        Map<Integer, SummaryResponse.Summary> summaries = this.summaryMap;
        // The adapter gets the live summaryMap and a snapshot of its keys; later changes reach it
        // through refresh in updateTopMessageIndicator.
        List keys = CollectionsKt.toMutableList(summaries.keySet());
        this.topMessageAdapter = new MainTopMessageAdapter(context, presenter, summaries, keys, true);
        LoopingViewPager messagePager = (HomeViewPager) this._$_findCachedViewById(ViewIds.main_top_message_viewpager);
        messagePager.setAdapter(this.topMessageAdapter);
        ((HomeViewPager) this._$_findCachedViewById(ViewIds.main_top_message_viewpager)).setEnablePaging(true);
        View indicator = (PageIndicatorView) this._$_findCachedViewById(ViewIds.main_top_message_page_indicator);
        indicator.setVisibility(View.VISIBLE);
        ((HomeViewPager) this._$_findCachedViewById(ViewIds.main_top_message_viewpager)).setIndicatorPageChangeListener(new LoopingViewPager.IndicatorPageChangeListener() {
            @Override
            public void onIndicatorProgress(int position, float positionOffset) {
                // Drives the page indicator from pager scroll progress so the dot moves during a
                // swipe.
                PageIndicatorView pageIndicator = (PageIndicatorView) HomeFragment.this._$_findCachedViewById(ViewIds.main_top_message_page_indicator);
                if (pageIndicator != null) {
                    pageIndicator.setProgress(position, positionOffset);
                }

            }

            @Override
            public void onIndicatorPageChange(int position) {
            }
        });
        ((HomeViewPager) this._$_findCachedViewById(ViewIds.main_top_message_viewpager))
                .setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View touchedView, MotionEvent event) {
                        LoopingViewPager pager = (HomeViewPager) HomeFragment.this
                                ._$_findCachedViewById(ViewIds.main_top_message_viewpager);
                        if (pager != null) {
                            pager.pauseAutoScroll();
                        }

                        return false;
                    }
                });
        ((AppBarLayout) this._$_findCachedViewById(ViewIds.appBarLayout))
                .addOnOffsetChangedListener(new ReportAppBarListener() {
                    @Override
                    public void onStateChanged(AppBarLayout appBarLayout, ReportAppBarListener.AppBarState state,
                            ReportAppBarListener.AppBarState preState, float offset) {
                        // Only COLLAPSED and EXPANDED change state; any other state falls to
                        // default and leaves the flag as it is.
                        switch (state) {
                            case EXPANDED:
                                // Acts only when the previous state was collapsed, so repeated
                                // EXPANDED callbacks do not reset the page each time.
                                if (HomeFragment.isAppBarCollapsed(HomeFragment.this)) {
                                    HomeFragment.setAppBarCollapsed(HomeFragment.this, false);
                                    LoopingViewPager pager = (HomeViewPager) HomeFragment.this
                                            ._$_findCachedViewById(ViewIds.main_top_message_viewpager);
                                    if (pager != null) {
                                        pager.resumeAutoScroll();
                                    }

                                    ViewPager viewPager = (HomeViewPager) HomeFragment.this
                                            ._$_findCachedViewById(ViewIds.main_top_message_viewpager);
                                    if (viewPager != null) {
                                        viewPager.setCurrentItem(1);
                                    }
                                }
                                break;
                            case COLLAPSED:
                                HomeFragment.setAppBarCollapsed(HomeFragment.this, true);
                                break;
                            default:
                                break;
                        }

                    }
                });
        // Shows the stored badge count once the views are ready.
        this.updateAlarmBadge();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.isResumed() && !this.loading) {
            ViewPager pager = (HomeViewPager) this._$_findCachedViewById(ViewIds.main_top_message_viewpager);
            pager.setCurrentItem(1);
            final class ReloadCubesTask extends Lambda<Unit> implements Function0<Unit> {
                @Override
                public Unit invoke() {
                    reload();
                    return Unit.INSTANCE;
                }

                public final void reload() {
                    HomeFragment.retryLoadCubes(HomeFragment.this, 0);
                }

                ReloadCubesTask() {
                    super(0);
                }
            }
            // Added to the controller's disposables together with the retry tasks.
            this.getController().getDisposables()
                    .add(DelayedTask.postDelayed(200L, new ReloadCubesTask()));
        }

    }

    @Override
    public void showBanner(final BannerResponse bannerResponse) {
        final BannerResponse.Banner banner = bannerResponse.getBanner();
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            // A missing activity throws NullPointerException before Glide is asked for anything.
            throw new NullPointerException();
        }

        com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(activity).load(banner.getImage());
        // Integer.MIN_VALUE is Glide's original-size value, so the image is not scaled down to the
        // view before centerCrop.
        request.apply(new com.bumptech.glide.request.RequestOptions().centerCrop().format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888).override(Integer.MIN_VALUE));
        request.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                HomeFragment.reloadBottomBanner(HomeFragment.this);
                // Returning true stops Glide's own failure handling; the local banner and its
                // homepage link are restored instead.
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target,
                    com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                CharSequence andAppLink = banner.getAndAppLink();
                // A null or empty app link selects the web-link branch.
                if (andAppLink != null && andAppLink.length() != 0) {
                    ((ImageView) HomeFragment.this._$_findCachedViewById(ViewIds.bottom_banner))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View it) {
                                    MarketLauncher.openAppOrStore(HomeFragment.this.getActivity(), banner.getAndAppLink());
                                }
                            });
                } else {
                    ((ImageView) HomeFragment.this._$_findCachedViewById(ViewIds.bottom_banner))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View it1) {
                                    FragmentActivity clickedActivity = HomeFragment.this.getActivity();
                                    if (clickedActivity != null) {
                                        Locale locale = Locale.getDefault();
                                        String format = HomeFragment.this.getString(R.string.analytics_click_banner);
                                        Object[] args = new Object[]{banner.getTitle()};
                                        String eventName = String.format(locale, format, Arrays.copyOf(args, args.length));
                                        // The $default form with mask 4 leaves the third parameter
                                        // at its default; the event name is the analytics format
                                        // filled with the banner title.
                                        Analytics.logBannerView$default(clickedActivity, eventName, null, 4, null);
                                    }

                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(banner.getWebLink()));
                                    HomeFragment.this.startActivity(intent);
                                }
                            });
                }

                // Returning false lets Glide still put the drawable into the banner view.
                return false;
            }
        });
        // The image view is looked up when the request starts; the listeners above decide which
        // click target the banner ends up with.
        request.into((ImageView) this._$_findCachedViewById(ViewIds.bottom_banner));
    }

    @Override
    public void showSchedule(ScheduleResponse scheduleResponse) {
        // date parsing throws a checked ParseException, which is passed on unchecked
        try {
            // Cleared before the readiness check, so a late response to a detached fragment still
            // stops blocking reloads.
            this.loading = false;
            if (!ProfileImageHelper.isFragmentReady(this)) {
                return;
            }

            User user = UserRepository.INSTANCE.getUser();
            if (user != null) {
                user.setSurveyYN(scheduleResponse.getMainSchedule().getSurveyComplete());
            }

            int size = this.summaryMap.size();

            // Removes keys 1 to size-1; e.g. keys {0, 1, 2} become {0}.
            for (int key = 1; key < size; key++) {
                this.summaryMap.remove(Integer.valueOf(key));
            }

            // Case-insensitive "Y", as in initViews; any other value shows the inquiry panel and
            // leaves the grid empty.
            if (kotlin.text.StringsKt.equals(scheduleResponse.getMainSchedule().getSurveyComplete(), "Y", true)) {
                FragmentActivity activity = this.getActivity();
                if (activity != null) {
                    String screenName = this.getString(R.string.analytics_screen_home);
                    String eventName = this.getString(R.string.analytics_click_home_banner_performance_rate);
                    Analytics.logBannerView(activity, screenName, eventName);
                }

                ((HomeViewPager) this._$_findCachedViewById(ViewIds.main_top_message_viewpager)).resumeAutoScroll();
                Map<Integer, SummaryResponse.Summary> summaries = this.summaryMap;
                // Adds a null page after key 0, e.g. {0} becomes {0, 1: null}; the schedule itself
                // reaches the pager adapter through setSchedule below.
                summaries.put(summaries.size(), null);
                GridView gridView = (ExpandableHeightGridView) this._$_findCachedViewById(ViewIds.main_cube_gridview);
                gridView.setVisibility(View.VISIBLE);
                LinearLayout titleLayout = (LinearLayout) this._$_findCachedViewById(ViewIds.main_today_todo_title_layout);
                titleLayout.setVisibility(View.VISIBLE);
                LinearLayout networkCheckLayout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_network_check);
                networkCheckLayout.setVisibility(View.GONE);
                LinearLayout serverCheckLayout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_server_check);
                serverCheckLayout.setVisibility(View.GONE);
                View inquiryLayout = this._$_findCachedViewById(ViewIds.layout_inquiry_uncomplete);
                inquiryLayout.setVisibility(View.GONE);
                // Cubes are replaced from the schedule list, then the grid is told to redraw.
                this.cubeAdapter.setSchedules(scheduleResponse.getMainSchedule().getSchedules());
                BaseAdapter adapter = this.cubeAdapter;
                adapter.notifyDataSetChanged();
                MainTopMessageAdapter messageAdapter = this.topMessageAdapter;
                if (messageAdapter != null) {
                    messageAdapter.setSchedule(scheduleResponse);
                }
            } else {
                GridView gridView = (ExpandableHeightGridView) this._$_findCachedViewById(ViewIds.main_cube_gridview);
                gridView.setVisibility(View.GONE);
                LinearLayout titleLayout = (LinearLayout) this._$_findCachedViewById(ViewIds.main_today_todo_title_layout);
                titleLayout.setVisibility(View.GONE);
                LinearLayout networkCheckLayout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_network_check);
                networkCheckLayout.setVisibility(View.GONE);
                LinearLayout serverCheckLayout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_server_check);
                serverCheckLayout.setVisibility(View.GONE);
                View inquiryLayout = this._$_findCachedViewById(ViewIds.layout_inquiry_uncomplete);
                inquiryLayout.setVisibility(View.VISIBLE);
            }

            ProgressBar progressBar = (ProgressBar) this._$_findCachedViewById(ViewIds.cube_progressbar);
            progressBar.setVisibility(View.GONE);
            // The server date in yyyy-MM-dd form is reformatted with the date pattern from
            // resources; a malformed date throws ParseException out of this method.
            if (scheduleResponse.getMainSchedule().getToday() != null) {
                SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String today = new SimpleDateFormat(this.getString(R.string.report_main_date_format), Locale.getDefault())
                        .format(serverFormat.parse(scheduleResponse.getMainSchedule().getToday()));
                TextView dateView = (TextView) this._$_findCachedViewById(ViewIds.tv_main_today_todo_date);
                dateView.setText(today);
            }

            if (scheduleResponse.getMainSchedule().getSurveyCompletePercent() != null) {
                Integer surveyCompletePercent = scheduleResponse.getMainSchedule().getSurveyCompletePercent();
                // The inner null check repeats the outer one, so only a present value other than
                // 100 reaches the reset.
                if (surveyCompletePercent == null || surveyCompletePercent.intValue() != 100) {
                    User currentUser = UserRepository.INSTANCE.getUser();
                    String userId = currentUser != null ? currentUser.getUserId() : null;
                    if (userId == null) {
                        // Stores 0 under the user id as preference key; without a user id it
                        // throws NullPointerException.
                        throw new NullPointerException();
                    }
                    Preferences.INSTANCE.putInt(userId, 0);
                }
            }

            // The summary request follows the schedule, so showSummary rebuilds the map after this
            // method has changed it.
            this.getController().loadSummary();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void showSummary(SummaryResponse summaryResponse) {
        this.summaryMap.clear();
        List summaries = summaryResponse.getSummaries();
        // Sorting is skipped for zero or one summaries, where order cannot change.
        if (summaries.size() > 1) {
            CollectionsKt.sortWith(summaries, new SeqComparator());
        }

        for (SummaryResponse.Summary summary : summaryResponse.getSummaries()) {
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                String screenName = this.getString(R.string.analytics_screen_main);
                Locale locale = Locale.getDefault();
                String format = this.getString(R.string.analytics_banner_event);
                Object[] args = new Object[]{summary.getDescription()};
                String eventName = String.format(locale, format, Arrays.copyOf(args, args.length));
                Analytics.logBannerView(activity, screenName, eventName);
            }

            Map<Integer, SummaryResponse.Summary> summaryEntries = this.summaryMap;
            // Keys follow sorted order: summaries with seq 5, 2 and 9 land as key 0 for seq 2, key
            // 1 for seq 5 and key 2 for seq 9.
            summaryEntries.put(summaryEntries.size(), summary);
        }

        // The null page and app-info page from earlier are gone after the clear, unless the
        // response contains them.
        this.updateTopMessageIndicator();
    }

    /**
     * Clears only the cached views; the map object is kept for reuse.
     */
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Returns the view with this id under the fragment root, storing it for later lookups; before
     * a view exists or after it is gone it returns null and stores nothing.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            // No root view: returns null without creating an entry, so a later lookup tries again.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // A null result from findViewById is stored too, but get then returns null and the
            // lookup is repeated next time.
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    /**
     * The unchecked cast to T throws the original Throwable unchanged; at the call site T is
     * inferred as RuntimeException, so a checked exception passes without being declared or
     * wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Main-thread handler that answers message 9990 by refreshing the badge of the fragment it was
     * built with.
     */
    public static final class HomeHandler extends Handler {
        /**
         * Read first; if it is empty it is rebuilt from fragment below, which this handler also
         * holds directly.
         */
        private WeakReference<HomeFragment> fragmentRef;
        private final HomeFragment fragment;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9990:
                    // When the weak reference has been cleared, an error is logged and it is
                    // rebuilt from the strongly held fragment before the badge is refreshed.
                    if (this.fragmentRef.get() == null) {
                        Logger.e("WeakReference.get() is null  !!!!!!!!!!");
                        this.fragmentRef = new WeakReference(this.fragment);
                    }

                    HomeFragment homeFragment = (HomeFragment) this.fragmentRef.get();
                    if (homeFragment != null) {
                        homeFragment.updateAlarmBadge();
                    }
                // Message 9990 runs on into default, which does nothing; other message codes are
                // ignored.
                default:
            }
        }

        /**
         * Uses the Handler no-argument constructor, which binds to the calling thread's looper, so
         * it must be built on a thread with one, as initViews is.
         */
        public HomeHandler(HomeFragment homeFragment) {
            super();
            this.fragment = homeFragment;
            this.fragmentRef = new WeakReference(this.fragment);
        }
    }

    /**
     * Gives static access to the current homeHandler; getHandler returns null before any initViews
     * has run.
     */
    public static final class HomeHandlerHolder {

        private HomeHandlerHolder() {
        }

        public final HomeFragment.HomeHandler getHandler() {
            return HomeFragment.getHomeHandler();
        }

        /**
         * Extra constructor taking a marker argument, used to build Companion from outside the
         * private constructor.
         */
        public HomeHandlerHolder(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
