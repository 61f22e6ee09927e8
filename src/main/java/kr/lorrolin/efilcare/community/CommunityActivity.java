/*
 * Runs the community board screen. It shows a paged list of posts with a five-slot numbered page
 * selector and arrows, a rotating event pager at the top, and a bottom banner that a remote image
 * can replace. It also has panels for offline and server failures. Page clicks, arrows, swipe
 * refresh, retries, deletes and onResume lead to loadCommunityPage, which passes the presenter a
 * zero-based page index. The presenter answers through the show callbacks. currentPage (one-based)
 * and pageCount (index of the last page) are the shared state that updatePage, onPageButtonClicked
 * and updatePageButtonVisibility read to relabel the five buttons and enable the arrows.
 */
package kr.lorrolin.efilcare.community;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.GlideException;
import com.asksira.loopingviewpager.LoopingViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.daasuu.cat.CountAnimationTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rd.PageIndicatorView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import io.reactivex.disposables.Disposable;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.base.BaseActivity;
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity;
import kr.lorrolin.efilcare.community.search.CommunitySearchActivity;
import kr.lorrolin.efilcare.community.write.CommunityWriteActivity;
import kr.lorrolin.efilcare.config.MarketLauncher;
import kr.lorrolin.efilcare.config.NetworkState;
import kr.lorrolin.efilcare.data.local.UserRepository;
import kr.lorrolin.efilcare.data.remote.model.request.CommunityProfileResponse;
import kr.lorrolin.efilcare.data.remote.model.response.BannerResponse;
import kr.lorrolin.efilcare.data.remote.model.response.CommunityDeleteResponse;
import kr.lorrolin.efilcare.data.remote.model.response.CommunityEventResponse;
import kr.lorrolin.efilcare.data.remote.model.response.CommunityListResponse;
import kr.lorrolin.efilcare.main.home.HomeViewPager;
import kr.lorrolin.efilcare.main.report.ReportAppBarListener;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.DelayedTask;
import kr.lorrolin.efilcare.util.ToastUtils;

/**
 * Community board screen: a paged post list (30 posts per page, five numbered page buttons plus
 * left and right arrows), a rotating event banner at the top and a bottom banner. All network
 * calls go through CommunityPresenter2, which reports back through the CommunityView callbacks.
 */
public final class CommunityActivity extends BaseActivity<CommunityView, CommunityPresenter> implements CommunityView {
    /**
     * Layout resource returned by getLayoutResId, fixed in the constructor to the community
     * layout.
     */
    private final int layoutResId;
    /**
     * This activity itself, returned by getView. The bottom banner's app-link click hands that
     * result to MarketLauncher.openAppOrStore.
     */
    private final CommunityActivity self;
    /**
     * Presenter built in the constructor around this activity. Every list, banner and event
     * request in this class goes through getPresenter, and the post adapter receives the same
     * instance.
     */
    private final CommunityPresenter2 controller;
    /**
     * Adapter of the post RecyclerView, created in initViews. showPostList hands it each page of
     * posts and showProfile hands it the profile entity.
     */
    private PostAdapter mCommunityRecyclerAdapter;
    /**
     * One-based number of the page on screen, starting at 1. Every load in this class passes
     * currentPage - 1, so page 1 is requested as index 0.
     */
    private int currentPage;
    /**
     * Zero-based index of the last page, so the page total is pageCount + 1. showPostList derives
     * it from the post count at 30 posts per page; for example 65 posts give 2, meaning pages 1 to
     * 3.
     */
    private int pageCount;
    /**
     * The five numbered buttons in left-to-right order, filled in initViews. resetPageButtonColors
     * walks this list.
     */
    private List<Button> pageButtons;
    /**
     * Set when the user moves to another page or returns from writing a post. The next
     * showPostList clears it and scrolls back to the top, while swipe refresh, retries and deletes
     * leave it unset so the scroll position is kept.
     */
    private boolean needRefresh;
    /**
     * Adapter of the top event pager, built in setupTopMessageViewPager. updateTopMessageIndicator
     * skips the adapter update while this is still null.
     */
    private EventBannerAdapter topMessageAdapter;
    /**
     * True once the app bar has collapsed. The next expansion resumes auto-scroll only while this
     * is set, and then clears it.
     */
    private boolean isBannerStopped;
    /**
     * Events keyed by display position 0..n-1. It starts with a single key 0 mapped to null, and
     * showEvents replaces its contents with the events in shuffled order.
     */
    private Map<Integer, CommunityEventResponse.EventInfo> eventMap;
    /**
     * Lazily created map from view id to view, used only by _$_findCachedViewById.
     */
    private HashMap viewCache;

    static {
        new Companion();
    }

    /**
     * The static helpers from here on let the anonymous listeners and the delayed list task read
     * and write private state. Each one only forwards to the field or method it wraps.
     */
    public static final void access$setNeedRefresh(CommunityActivity activity, boolean needRefresh) {
        activity.needRefresh = needRefresh;
    }

    public static final void access$setPageCount$p(CommunityActivity activity, int pageCount) {
        activity.pageCount = pageCount;
    }

    public static final void access$updatePage(CommunityActivity activity, boolean isProgressShow) {
        activity.updatePage(isProgressShow);
    }

    public static final PostAdapter access$getCommunityAdapter$p(CommunityActivity activity) {
        return activity.mCommunityRecyclerAdapter;
    }

    public static final int access$getCurrentPage$p(CommunityActivity activity) {
        return activity.currentPage;
    }

    public static final boolean access$isBannerStopped$p(CommunityActivity activity) {
        return activity.isBannerStopped;
    }

    public static final int access$getPageCount$p(CommunityActivity activity) {
        return activity.pageCount;
    }

    public static final boolean access$isNeedRefresh$p(CommunityActivity activity) {
        return activity.needRefresh;
    }

    /**
     * Forwards to loadCommunityPage; the retry buttons call it with currentPage - 1.
     */
    public static final void access$loadPageFor(CommunityActivity activity, boolean isProgressShow, int startIndex) {
        activity.loadCommunityPage(isProgressShow, startIndex);
    }

    public static final void access$onPageButtonClicked(CommunityActivity activity, Button pageButton) {
        activity.onPageButtonClicked(pageButton);
    }

    /**
     * Forwards to updatePageButtonVisibility, which sets slot visibility and arrow state from
     * pageCount.
     */
    public static final void access$refreshPageButtons(CommunityActivity activity) {
        activity.updatePageButtonVisibility();
    }

    /**
     * Forwards to setupBottomBanner, restoring the local banner when the remote image fails.
     */
    public static final void access$reloadBanner(CommunityActivity activity) {
        activity.setupBottomBanner();
    }

    public static final void access$setBannerStopped$p(CommunityActivity activity, boolean isBannerStopped) {
        activity.isBannerStopped = isBannerStopped;
    }

    public static final void access$setCurrentPage$p(CommunityActivity activity, int currentPage) {
        activity.currentPage = currentPage;
    }

    @Override
    public int getLayoutResId() {
        return this.layoutResId;
    }

    /**
     * Wires the screen's controls: toolbar, post list, page button list, app-bar fades, swipe
     * refresh, write and search entry points, numbered buttons and arrows, scroll analytics, error
     * panels, banners and the event pager. The banner and event requests start here. The post list
     * is not requested here; it is requested from updatePage, the page buttons, the retry buttons
     * and showDeleteResult.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        // The toolbar becomes the action bar, with the up arrow drawn by the btn_right drawable
        // and the default title hidden. Each step fetches the action bar again and skips itself on
        // null.
        this.setSupportActionBar((Toolbar) this._$_findCachedViewById(ViewIds.toolbar));
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.btn_right);
        }

        supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }

        this.mCommunityRecyclerAdapter = new PostAdapter(this, this.getPresenter());
        // The list gets a vertical LinearLayoutManager and has nested scrolling turned off, so it
        // does not start nested scrolls of its own. The bottom-reached check further down watches
        // community_nested_scrollview instead.
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(ViewIds.community_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView = (RecyclerView) this._$_findCachedViewById(ViewIds.community_recyclerview);
        recyclerView.setAdapter(this.mCommunityRecyclerAdapter);
        recyclerView = (RecyclerView) this._$_findCachedViewById(ViewIds.community_recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        // Buttons are inserted at explicit positions 0 to 4, so pageButtons matches the order of
        // btn_community_page_1 to btn_community_page_5.
        List<Button> buttons = this.pageButtons;
        Button pageButton = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_1);
        buttons.add(0, pageButton);
        buttons = this.pageButtons;
        pageButton = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_2);
        buttons.add(1, pageButton);
        buttons = this.pageButtons;
        pageButton = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_3);
        buttons.add(2, pageButton);
        buttons = this.pageButtons;
        pageButton = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_4);
        buttons.add(3, pageButton);
        buttons = this.pageButtons;
        pageButton = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_5);
        buttons.add(4, pageButton);
        ((AppBarLayout) this._$_findCachedViewById(ViewIds.appBarLayout)).addOnOffsetChangedListener(new ReportAppBarListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, ReportAppBarListener.AppBarState state, ReportAppBarListener.AppBarState preState, float percentage) {
                // The header block, its second row and both count dividers fade with percentage to
                // the fourth power, so they fall off quickly. A percentage of 0.9 gives an alpha
                // of about 0.66, and 0.5 gives 0.0625.
                RelativeLayout communityHead = (RelativeLayout) CommunityActivity.this._$_findCachedViewById(ViewIds.community_head);
                communityHead.setAlpha((float) Math.pow((double) percentage, 4.0));
                LinearLayout communityHead02 = (LinearLayout) CommunityActivity.this._$_findCachedViewById(ViewIds.community_head_02);
                communityHead02.setAlpha((float) Math.pow((double) percentage, 4.0));
                View countDivider = CommunityActivity.this._$_findCachedViewById(ViewIds.view_community_main_count_top);
                countDivider.setAlpha((float) Math.pow((double) percentage, 4.0));
                countDivider = CommunityActivity.this._$_findCachedViewById(ViewIds.view_community_main_count_bottom);
                countDivider.setAlpha((float) Math.pow((double) percentage, 4.0));
                // Collapsed shows the write button and the compact post count, and expanded hides
                // them. Any other state leaves both as they were.
                switch (state) {
                    case COLLAPSED:
                        FloatingActionButton writeButton = (FloatingActionButton) CommunityActivity.this._$_findCachedViewById(ViewIds.write_floatBtn);
                        writeButton.show();
                        TextView postNumText = (TextView) CommunityActivity.this._$_findCachedViewById(ViewIds.tv_postNum);
                        postNumText.setVisibility(View.VISIBLE);
                        break;
                    case EXPANDED:
                        FloatingActionButton hiddenWriteButton = (FloatingActionButton) CommunityActivity.this._$_findCachedViewById(ViewIds.write_floatBtn);
                        hiddenWriteButton.hide();
                        TextView hiddenPostNumText = (TextView) CommunityActivity.this._$_findCachedViewById(ViewIds.tv_postNum);
                        hiddenPostNumText.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

            }
        });
        ((SwipeRefreshLayout) this._$_findCachedViewById(ViewIds.srl_community)).setColorSchemeResources(R.color.orange);
        ((SwipeRefreshLayout) this._$_findCachedViewById(ViewIds.srl_community)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Swipe refresh recomputes slot visibility and reloads the current page without
                // the progress bars, since the swipe spinner already shows activity. showPostList,
                // showServerError or the offline path stops the spinner. needRefresh is not set,
                // so the scroll position stays.
                CommunityActivity.access$refreshPageButtons(CommunityActivity.this);
                CommunityActivity.access$updatePage(CommunityActivity.this, false);
            }
        });
        ((FloatingActionButton) this._$_findCachedViewById(ViewIds.write_floatBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Logs a click, then opens the write screen in write mode with request code 3333.
                // onActivityResult matches that code to jump back to page 1 after a successful
                // post.
                String clickEvent = CommunityActivity.this.getString(R.string.analytics_click_community_write);
                Analytics.logClick(CommunityActivity.this, clickEvent, CommunityActivity.this.getString(R.string.analytics_screen_community));
                Intent intent = new Intent(CommunityActivity.this, CommunityWriteActivity.class);
                intent.putExtra("type", "write");
                CommunityActivity.this.startActivityForResult(intent, 3333);
            }
        });
        ((Button) this._$_findCachedViewById(ViewIds.write_btnTop_error)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Same launch of the write screen from the error-state button, but without the
                // analytics event.
                Intent intent = new Intent(CommunityActivity.this, CommunityWriteActivity.class);
                intent.putExtra("type", "write");
                CommunityActivity.this.startActivityForResult(intent, 3333);
            }
        });
        ((Button) this._$_findCachedViewById(ViewIds.btn_community_page_1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Each numbered slot passes its own button, so onPageButtonClicked reads the page
                // from the button's current label rather than from its position.
                CommunityActivity.access$onPageButtonClicked(CommunityActivity.this, (Button) CommunityActivity.this._$_findCachedViewById(ViewIds.btn_community_page_1));
            }
        });
        ((Button) this._$_findCachedViewById(ViewIds.btn_community_page_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CommunityActivity.access$onPageButtonClicked(CommunityActivity.this, (Button) CommunityActivity.this._$_findCachedViewById(ViewIds.btn_community_page_2));
            }
        });
        ((Button) this._$_findCachedViewById(ViewIds.btn_community_page_3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CommunityActivity.access$onPageButtonClicked(CommunityActivity.this, (Button) CommunityActivity.this._$_findCachedViewById(ViewIds.btn_community_page_3));
            }
        });
        ((Button) this._$_findCachedViewById(ViewIds.btn_community_page_4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CommunityActivity.access$onPageButtonClicked(CommunityActivity.this, (Button) CommunityActivity.this._$_findCachedViewById(ViewIds.btn_community_page_4));
            }
        });
        ((Button) this._$_findCachedViewById(ViewIds.btn_community_page_5)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CommunityActivity.access$onPageButtonClicked(CommunityActivity.this, (Button) CommunityActivity.this._$_findCachedViewById(ViewIds.btn_community_page_5));
            }
        });
        ((Button) this._$_findCachedViewById(ViewIds.btn_community_page_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Steps back one page with no bounds check here. updatePage and
                // updatePageButtonVisibility enable this arrow only when currentPage is 2 or more.
                CommunityActivity activity = CommunityActivity.this;
                int previousPage = CommunityActivity.access$getCurrentPage$p(activity) - 1;
                CommunityActivity.access$setCurrentPage$p(activity, previousPage);
                // needRefresh makes the next showPostList scroll to the top of the new page.
                CommunityActivity.access$setNeedRefresh(CommunityActivity.this, true);
                CommunityActivity.access$updatePage(CommunityActivity.this, true);
            }
        });
        ((Button) this._$_findCachedViewById(ViewIds.btn_community_page_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Steps forward one page. This arrow is enabled only while currentPage is below
                // the page total, pageCount + 1.
                CommunityActivity activity = CommunityActivity.this;
                int nextPage = CommunityActivity.access$getCurrentPage$p(activity) + 1;
                CommunityActivity.access$setCurrentPage$p(activity, nextPage);
                CommunityActivity.access$setNeedRefresh(CommunityActivity.this, true);
                CommunityActivity.access$updatePage(CommunityActivity.this, true);
            }
        });
        ((ImageButton) this._$_findCachedViewById(ViewIds.btn_community_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Logs the search click and opens the search screen.
                String clickEvent = CommunityActivity.this.getString(R.string.analytics_click_community_search);
                Analytics.logClick(CommunityActivity.this, clickEvent, CommunityActivity.this.getString(R.string.analytics_screen_community));
                Intent intent = new Intent(CommunityActivity.this, CommunitySearchActivity.class);
                CommunityActivity.this.startActivity(intent);
            }
        });
        ((NestedScrollView) this._$_findCachedViewById(ViewIds.community_nested_scrollview)).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // diff is the content height minus the viewport height, which is the largest
                // reachable scrollY. For example, 3000 px of content in an 1800 px view gives
                // 1200. The event is logged only when the move is downward, so scrolling back up
                // from the bottom is not counted.
                if (v != null) {
                    View lastChild = v.getChildAt(v.getChildCount() - 1);
                    if (lastChild != null) {
                        View child = v.getChildAt(v.getChildCount() - 1);
                        int diff = child.getMeasuredHeight() - v.getMeasuredHeight();
                        // Reached the bottom while scrolling down
                        if (scrollY >= diff && scrollY > oldScrollY) {
                            String clickEvent = CommunityActivity.this.getString(R.string.analytics_click_community_list_scroll);
                            Analytics.logClick(CommunityActivity.this, clickEvent, CommunityActivity.this.getString(R.string.analytics_screen_community));
                        }
                    }
                }

            }
        });
        // The order matters. The list and error panels are hidden first, and the bottom banner
        // gets its local image and default link before loadBanner can replace them. The event
        // pager is built after loadEvent is requested, and updateTopMessageIndicator tolerates the
        // adapter still being null.
        this.setupErrorRetry();
        this.setupBottomBanner();
        this.getPresenter().loadBanner();
        this.getPresenter().loadEvent();
        this.setupTopMessageViewPager();
        ((RelativeLayout) this._$_findCachedViewById(ViewIds.rl_community_main_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The search input box opens the same search screen as the search button but logs
                // its own event.
                String clickEvent = CommunityActivity.this.getString(R.string.analytics_click_community_search_input_box);
                Analytics.logClick(CommunityActivity.this, clickEvent, CommunityActivity.this.getString(R.string.analytics_screen_community));
                Intent intent = new Intent(CommunityActivity.this, CommunitySearchActivity.class);
                CommunityActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Slot 1 is not changed here. Slot n (2 to 5) is shown only when pageCount >= n - 1, that is,
     * when at least n pages exist. With pageCount 2 (three pages), slots 1 to 3 show and slots 4
     * and 5 are gone.
     */
    private final void updatePageButtonVisibility() {
        Button button;
        if (this.pageCount >= 1) {
            button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_2);
            button.setVisibility(View.VISIBLE);
        } else {
            button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_2);
            button.setVisibility(View.GONE);
        }

        if (this.pageCount >= 2) {
            button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_3);
            button.setVisibility(View.VISIBLE);
        } else {
            button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_3);
            button.setVisibility(View.GONE);
        }

        if (this.pageCount >= 3) {
            button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_4);
            button.setVisibility(View.VISIBLE);
        } else {
            button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_4);
            button.setVisibility(View.GONE);
        }

        if (this.pageCount >= 4) {
            button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_5);
            button.setVisibility(View.VISIBLE);
        } else {
            button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_5);
            button.setVisibility(View.GONE);
        }

        // The left arrow is enabled from page 2 upward. The right arrow is enabled while a next
        // page exists, meaning currentPage + 1 <= pageCount + 1.
        button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_left);
        int page = this.currentPage - 1;
        boolean enabled;
        if (page >= 1) {
            enabled = true;
        } else {
            enabled = false;
        }

        button.setEnabled(enabled);
        button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_right);
        page = this.currentPage + 1;
        enabled = page <= this.pageCount + 1;
        button.setEnabled(enabled);
    }

    /**
     * Starts with the list and both error panels hidden, and wires the actions inside those
     * panels.
     */
    private final void setupErrorRetry() {
        LinearLayout layout = (LinearLayout) this._$_findCachedViewById(ViewIds.ll_community_list);
        layout.setVisibility(View.GONE);
        layout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_network_check);
        layout.setVisibility(View.GONE);
        layout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_server_check);
        layout.setVisibility(View.GONE);
        ((Button) this._$_findCachedViewById(ViewIds.btn_retry_server)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CommunityActivity activity = CommunityActivity.this;
                // Both retry buttons reload the current page with the progress bars and leave
                // needRefresh alone, so a successful retry keeps the scroll position.
                int startIndex = CommunityActivity.access$getCurrentPage$p(activity) - 1;
                CommunityActivity.access$loadPageFor(activity, true, startIndex);
            }
        });
        ((Button) this._$_findCachedViewById(ViewIds.btn_retry_network)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CommunityActivity activity = CommunityActivity.this;
                int startIndex = CommunityActivity.access$getCurrentPage$p(activity) - 1;
                CommunityActivity.access$loadPageFor(activity, true, startIndex);
            }
        });
        ((TextView) this._$_findCachedViewById(ViewIds.send_email)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens a mail composer through SENDTO with a mailto: URI and a fixed recipient.
                // It starts only when resolveActivity finds a handler, so a device without a mail
                // app simply does nothing.
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"help@support.example"});
                if (intent.resolveActivity(CommunityActivity.this.getPackageManager()) != null) {
                    CommunityActivity.this.startActivity(intent);
                }

            }
        });
        ((TextView) this._$_findCachedViewById(ViewIds.send_kakao)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the in-app web view on a fixed URL, titled from a resource, with an empty
                // header value.
                Intent intent = new Intent(CommunityActivity.this, WebViewActivity.class);
                intent.putExtra("WEBVIEW_TITLE", CommunityActivity.this.getString(R.string.server_error_check_kakao));
                intent.putExtra("WEBVIEW_URL", "https://pf.kakao.com/_example");
                intent.putExtra("WEBVIEW_HEADER", "");
                CommunityActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Sets the default bottom banner: a local drawable plus a click that opens the homepage URL
     * from resources in the web view. It runs at start, when the remote banner image fails, and
     * from resetBottomBanner. Each view access here is null-checked.
     */
    private final void setupBottomBanner() {
        ImageView bottomBanner = (ImageView) this._$_findCachedViewById(ViewIds.bottom_banner);
        if (bottomBanner != null) {
            bottomBanner.setImageResource(R.drawable.homepage_banner);
        }

        bottomBanner = (ImageView) this._$_findCachedViewById(ViewIds.bottom_banner);
        if (bottomBanner != null) {
            bottomBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(CommunityActivity.this, WebViewActivity.class);
                    intent.putExtra("WEBVIEW_TITLE", CommunityActivity.this.getString(R.string.public_homepage));
                    intent.putExtra("WEBVIEW_URL", CommunityActivity.this.getString(R.string.community_banner_init_url));
                    intent.putExtra("WEBVIEW_HEADER", "");
                    CommunityActivity.this.startActivity(intent);
                }
            });
        }

    }

    /**
     * Returns each enabled numbered button to grey at normal weight (style 0 is Typeface.NORMAL).
     * A disabled button keeps whatever color it had.
     */
    private final void resetPageButtonColors() {
        Iterator<Button> iterator = this.pageButtons.iterator();

        while (iterator.hasNext()) {
            Button pageButton = iterator.next();
            if (pageButton.isEnabled()) {
                pageButton.setTextColor(Color.parseColor("#969696"));
                pageButton.setTypeface(null, 0);
            }
        }

    }

    /**
     * Labels the slots as pages 1 to 5. It is used when page 2 is reached and when returning to
     * page 1 after posting.
     */
    private final void setPageNumbersOneToFive() {
        Button button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_1);
        button.setText("1");
        button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_2);
        button.setText("2");
        button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_3);
        button.setText("3");
        button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_4);
        button.setText("4");
        button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_5);
        button.setText("5");
    }

    /**
     * Puts centerPage in the middle slot, so 7 gives 5, 6, 7, 8, 9. Callers pass only pages with
     * at least two pages on each side, so no label falls below 1 or beyond the last page.
     */
    private final void setPageNumbersCentered(int centerPage) {
        Button button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_1);
        button.setText(String.valueOf(centerPage - 2));
        button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_2);
        button.setText(String.valueOf(centerPage - 1));
        button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_3);
        button.setText(String.valueOf(centerPage));
        button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_4);
        button.setText(String.valueOf(centerPage + 1));
        button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_5);
        button.setText(String.valueOf(centerPage + 2));
    }

    /**
     * Puts the argument in slot 4 with one page after it. Callers pass the current page: with 10
     * pages and page 9, the labels read 6, 7, 8, 9, 10.
     */
    private final void setPageNumbersNearEnd(int lastPage) {
        Button button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_1);
        button.setText(String.valueOf(lastPage - 3));
        button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_2);
        button.setText(String.valueOf(lastPage - 2));
        button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_3);
        button.setText(String.valueOf(lastPage - 1));
        button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_4);
        button.setText(String.valueOf(lastPage));
        button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_5);
        button.setText(String.valueOf(lastPage + 1));
    }

    /**
     * Puts the argument in slot 5 with four pages before it, so 10 gives 6, 7, 8, 9, 10.
     */
    private final void setPageNumbersEnding(int lastPage) {
        Button button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_1);
        button.setText(String.valueOf(lastPage - 4));
        button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_2);
        button.setText(String.valueOf(lastPage - 3));
        button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_3);
        button.setText(String.valueOf(lastPage - 2));
        button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_4);
        button.setText(String.valueOf(lastPage - 1));
        button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_5);
        button.setText(String.valueOf(lastPage));
    }

    /**
     * Greys the enabled numbered buttons, then marks this one in the accent color and bold (style
     * 1 is Typeface.BOLD), keeping its current typeface family.
     */
    private final void highlightPageButton(Button selectedButton) {
        this.resetPageButtonColors();
        selectedButton.setTextColor(Color.parseColor("#f48a70"));
        selectedButton.setTypeface(selectedButton.getTypeface(), 1);
    }

    /**
     * Marks the first slot, left to right, whose label equals pageNumber. Unlike
     * highlightPageButton it changes only the color, not the weight. When no label matches, the
     * enabled slots are simply left grey.
     */
    private final void highlightCurrentPage(int pageNumber) {
        this.resetPageButtonColors();
        String pageText = String.valueOf(pageNumber);
        Button button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_1);
        if (pageText.equals(button.getText())) {
            ((Button) this._$_findCachedViewById(ViewIds.btn_community_page_1)).setTextColor(Color.parseColor("#f48a70"));
        } else {
            button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_2);
            if (pageText.equals(button.getText())) {
                ((Button) this._$_findCachedViewById(ViewIds.btn_community_page_2)).setTextColor(Color.parseColor("#f48a70"));
            } else {
                button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_3);
                if (pageText.equals(button.getText())) {
                    ((Button) this._$_findCachedViewById(ViewIds.btn_community_page_3)).setTextColor(Color.parseColor("#f48a70"));
                } else {
                    button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_4);
                    if (pageText.equals(button.getText())) {
                        ((Button) this._$_findCachedViewById(ViewIds.btn_community_page_4)).setTextColor(Color.parseColor("#f48a70"));
                    } else {
                        button = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_5);
                        if (pageText.equals(button.getText())) {
                            ((Button) this._$_findCachedViewById(ViewIds.btn_community_page_5)).setTextColor(Color.parseColor("#f48a70"));
                        }
                    }
                }
            }
        }

    }

    /**
     * Requests the page currentPage names, then relabels and highlights the selector. Trace with
     * 10 pages (pageCount 9): page 5 centres as 3 to 7 on slot 3, page 9 gives 6 to 10 on slot 4,
     * and page 2 shows 1 to 5 on slot 2. Page 1 and page 10 keep their labels and rely on the text
     * match. Every call also logs an indicator click, including calls from onResume and swipe
     * refresh.
     */
    private final void updatePage(boolean isProgressShow) {
        String clickEvent = this.getString(R.string.analytics_click_community_indicator);
        Analytics.logClick(this, clickEvent, this.getString(R.string.analytics_screen_community));
        this.loadCommunityPage(isProgressShow, this.currentPage - 1);
        // Highlights by label first. The branches below re-highlight by slot whenever they
        // relabel, so the text match alone decides only the cases no branch covers, such as page
        // 1, the last page, or page 3 of 4.
        this.highlightCurrentPage(this.currentPage);
        int page = this.currentPage;
        // Only pages before the last are relabeled. Page 3 or above with two pages after it is
        // centred. Page 5 or above that is within two of the end goes to slot 4. Page 2 resets the
        // labels to 1 to 5.
        if (page < this.pageCount + 1) {
            if (page >= 3 && page + 2 <= this.pageCount + 1) {
                this.setPageNumbersCentered(page);
                Button centerButton = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_3);
                this.highlightPageButton(centerButton);
            } else if (this.currentPage >= 5 && this.currentPage + 2 >= this.pageCount + 1) {
                if (this.currentPage == this.pageCount + 1) {
                    this.setPageNumbersEnding(this.currentPage);
                    Button lastButton = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_5);
                    this.highlightPageButton(lastButton);
                } else {
                    this.setPageNumbersNearEnd(this.currentPage);
                    Button fourthButton = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_4);
                    this.highlightPageButton(fourthButton);
                }
            } else if (this.currentPage == 2) {
                this.setPageNumbersOneToFive();
                Button secondButton = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_2);
                this.highlightPageButton(secondButton);
            }
        }

        // Same arrow rule as updatePageButtonVisibility, applied after the new page is chosen.
        Button arrowButton = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_left);
        page = this.currentPage - 1;
        boolean leftEnabled;
        if (page >= 1) {
            leftEnabled = true;
        } else {
            leftEnabled = false;
        }

        arrowButton.setEnabled(leftEnabled);
        arrowButton = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_right);
        page = this.currentPage + 1;
        boolean rightEnabled;
        if (page <= this.pageCount + 1) {
            rightEnabled = true;
        } else {
            rightEnabled = false;
        }

        arrowButton.setEnabled(rightEnabled);
    }

    /**
     * Handles a tap on a numbered slot, using the same relabel rules as updatePage. The difference
     * is that the tapped button is made bold at once instead of being matched by text, and
     * needRefresh is set so the new page opens at the top. With labels 1 to 5 and 10 pages,
     * tapping "4" recentres to 2 to 6 with slot 3 bold.
     */
    private final void onPageButtonClicked(Button button) {
        String clickEvent = this.getString(R.string.analytics_click_community_indicator);
        Analytics.logClick(this, clickEvent, this.getString(R.string.analytics_screen_community));
        // The page comes from parsing the label, so labels must stay plain integers, which is how
        // the setPageNumbers methods write them.
        this.currentPage = Integer.parseInt(button.getText().toString());
        this.needRefresh = true;
        this.loadCommunityPage(true, this.currentPage - 1);
        this.highlightPageButton(button);
        int page = this.currentPage;
        if (page < this.pageCount + 1) {
            if (page >= 3 && page + 2 <= this.pageCount + 1) {
                this.setPageNumbersCentered(page);
                Button centerButton = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_3);
                this.highlightPageButton(centerButton);
            } else if (this.currentPage >= 5 && this.currentPage + 2 >= this.pageCount + 1) {
                if (this.currentPage == this.pageCount + 1) {
                    this.setPageNumbersEnding(this.currentPage);
                    Button lastButton = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_5);
                    this.highlightPageButton(lastButton);
                } else {
                    this.setPageNumbersNearEnd(this.currentPage);
                    Button fourthButton = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_4);
                    this.highlightPageButton(fourthButton);
                }
            } else if (this.currentPage == 2) {
                this.setPageNumbersOneToFive();
                Button secondButton = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_2);
                this.highlightPageButton(secondButton);
            }
        }

        Button arrowButton = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_left);
        page = this.currentPage - 1;
        boolean leftEnabled;
        if (page >= 1) {
            leftEnabled = true;
        } else {
            leftEnabled = false;
        }

        arrowButton.setEnabled(leftEnabled);
        arrowButton = (Button) this._$_findCachedViewById(ViewIds.btn_community_page_right);
        page = this.currentPage + 1;
        boolean rightEnabled;
        if (page <= this.pageCount + 1) {
            rightEnabled = true;
        } else {
            rightEnabled = false;
        }

        arrowButton.setEnabled(rightEnabled);
    }

    /**
     * Checks the network first. When offline it never calls the presenter: it stops the swipe
     * spinner, shows the network panel, hides the server panel, the list and the second header
     * row, and switches the event area to its error state. When online, the progress bars appear
     * only if isProgressShow is true, then loadList gets the zero-based index.
     */
    private final void loadCommunityPage(boolean isProgressShow, int startIndex) {
        if (NetworkState.INSTANCE.isNetworkAvailable()) {
            if (isProgressShow) {
                ProgressBar cubeProgress = (ProgressBar) this._$_findCachedViewById(ViewIds.cube_progressbar);
                cubeProgress.setVisibility(View.VISIBLE);
            }

            if (isProgressShow) {
                ProgressBar pageProgress = (ProgressBar) this._$_findCachedViewById(ViewIds.page_progressbar);
                pageProgress.setVisibility(View.VISIBLE);
            }

            CommunityPresenter2 presenter = this.getPresenter();
            presenter.loadList(startIndex);
            // When the event error text is visible (set by showEventError), each online page load
            // also retries the events.
            LinearLayout eventErrorText = (LinearLayout) this._$_findCachedViewById(ViewIds.community_top_tv_error);
            if (eventErrorText.getVisibility() == View.VISIBLE) {
                presenter.loadEvent();
            }
        } else {
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this._$_findCachedViewById(ViewIds.srl_community);
            refreshLayout.setRefreshing(false);
            LinearLayout layout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_network_check);
            layout.setVisibility(View.VISIBLE);
            layout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_server_check);
            layout.setVisibility(View.GONE);
            layout = (LinearLayout) this._$_findCachedViewById(ViewIds.ll_community_list);
            layout.setVisibility(View.GONE);
            layout = (LinearLayout) this._$_findCachedViewById(ViewIds.community_head_02);
            layout.setVisibility(View.GONE);
            this.showEventError();
        }

    }

    /**
     * Hands the profile entity to the post adapter.
     */
    @Override
    public void showProfile(CommunityProfileResponse communityProfileResponse) {
        PostAdapter adapter = this.mCommunityRecyclerAdapter;
        adapter.showProfileInfo(communityProfileResponse.getEntity());
    }

    /**
     * Replaces the default bottom banner with the remote image. Glide loads it center-cropped and
     * decoded as ARGB_8888. The Integer.MIN_VALUE override equals Glide's Target.SIZE_ORIGINAL, so
     * the image is kept at its source size.
     */
    @Override
    public void showBanner(BannerResponse bannerResponse) {
        final BannerResponse.Banner banner = bannerResponse.getBanner();
        RequestBuilder<Drawable> bannerModel = Glide.with(this).load(banner.getImage());
        bannerModel.apply(new RequestOptions().centerCrop().format(DecodeFormat.PREFER_ARGB_8888).override(Integer.MIN_VALUE));
        bannerModel.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // On failure the local banner and its default click are restored. Returning true
                // tells Glide the failure is handled, so it does not apply its own error handling
                // to the view.
                CommunityActivity.access$reloadBanner(CommunityActivity.this);
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The screen name for the banner event is the text of the toolbar title. The event
                // name is a resource format filled with the banner title in the default locale.
                CommunityActivity activity = CommunityActivity.this;
                TextView toolbarTitle = (TextView) CommunityActivity.this._$_findCachedViewById(ViewIds.toolbar_title);
                String screenName = toolbarTitle.getText().toString();
                Locale locale = Locale.getDefault();
                String format = CommunityActivity.this.getString(R.string.analytics_banner_community);
                Object[] args = new Object[]{banner.getTitle()};
                String bannerEvent = String.format(locale, format, Arrays.copyOf(args, args.length));
                Analytics.logBannerView(activity, screenName, bannerEvent);
                CharSequence andAppLink = banner.getAndAppLink();
                boolean isAppLinkEmpty;
                // The app link counts as empty when it is null or has length 0. A non-empty link
                // opens through MarketLauncher; otherwise the click opens the banner's web link
                // with an ACTION_VIEW intent.
                if (andAppLink == null || andAppLink.length() == 0) {
                    isAppLinkEmpty = true;
                } else {
                    isAppLinkEmpty = false;
                }

                if (!isAppLinkEmpty) {
                    ImageView bottomBanner = (ImageView) CommunityActivity.this._$_findCachedViewById(ViewIds.bottom_banner);
                    bottomBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            CommunityActivity clickedActivity = CommunityActivity.this;
                            Locale clickLocale = Locale.getDefault();
                            String clickFormat = CommunityActivity.this.getString(R.string.analytics_click_community_banner_bottom);
                            // Both click branches log the same click event, built from the banner
                            // title, before they act. Returning false below lets Glide set the
                            // loaded image into the view.
                            Object[] clickArgs = new Object[]{banner.getTitle()};
                            String clickEvent = String.format(clickLocale, clickFormat, Arrays.copyOf(clickArgs, clickArgs.length));
                            Analytics.logClick(clickedActivity, clickEvent, CommunityActivity.this.getString(R.string.analytics_screen_community));
                            MarketLauncher.openAppOrStore(CommunityActivity.this.getView(), banner.getAndAppLink());
                        }
                    });
                } else {
                    ImageView bottomBanner = (ImageView) CommunityActivity.this._$_findCachedViewById(ViewIds.bottom_banner);
                    bottomBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            CommunityActivity clickedActivity = CommunityActivity.this;
                            Locale clickLocale = Locale.getDefault();
                            String clickFormat = CommunityActivity.this.getString(R.string.analytics_click_community_banner_bottom);
                            Object[] clickArgs = new Object[]{banner.getTitle()};
                            String clickEvent = String.format(clickLocale, clickFormat, Arrays.copyOf(clickArgs, clickArgs.length));
                            Analytics.logClick(clickedActivity, clickEvent, CommunityActivity.this.getString(R.string.analytics_screen_community));
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(banner.getWebLink()));
                            CommunityActivity.this.startActivity(intent);
                        }
                    });
                }

                return false;
            }
        });
        bannerModel.into((ImageView) this._$_findCachedViewById(ViewIds.bottom_banner));
    }

    /**
     * Rebuilds eventMap from the reply. Clearing drops the initial 0-to-null entry and any earlier
     * events. When there is more than one event, they are shuffled in place, so the reply's own
     * list is reordered. Each event is stored under the current map size, so three events land at
     * keys 0, 1 and 2 in shuffled order. The null-safe title lookup lets a null entry pass the
     * logging step.
     */
    @Override
    public void showEvents(CommunityEventResponse communityEventListResponse) {
        this.eventMap.clear();
        List<CommunityEventResponse.EventInfo> events = communityEventListResponse.getEntity();
        if (events.size() > 1) {
            Collections.shuffle(events);
        }

        Iterator<CommunityEventResponse.EventInfo> iterator = events.iterator();

        while (iterator.hasNext()) {
            CommunityEventResponse.EventInfo event = iterator.next();
            // Each event is logged as a banner view when the reply arrives, not when its page of
            // the pager comes on screen.
            String screenName = ((TextView) this._$_findCachedViewById(ViewIds.toolbar_title)).getText().toString();
            String format = this.getString(R.string.analytics_banner_community_event);
            Object[] args = new Object[]{event != null ? event.getTitle() : null};
            String bannerEvent = String.format(format, Arrays.copyOf(args, args.length));
            Analytics.logBannerView(this, screenName, bannerEvent);
            Map<Integer, CommunityEventResponse.EventInfo> events2 = this.eventMap;
            events2.put(events2.size(), event);
        }

        HomeViewPager eventPager = (HomeViewPager) this._$_findCachedViewById(ViewIds.community_top_message_viewpager);
        eventPager.setVisibility(View.VISIBLE);
        ImageView eventError = (ImageView) this._$_findCachedViewById(ViewIds.iv_event_error);
        eventError.setVisibility(View.GONE);
        LinearLayout errorText = (LinearLayout) this._$_findCachedViewById(ViewIds.community_top_tv_error);
        errorText.setVisibility(View.GONE);
        this.updateTopMessageIndicator();
    }

    /**
     * Switches the top area to its error image and text and hides the pager and indicator.
     * loadCommunityPage calls it when offline. eventMap is not cleared here, so the following
     * updateTopMessageIndicator shows the indicator again if two or more events are still stored.
     */
    public void showEventError() {
        PageIndicatorView indicator = (PageIndicatorView) this._$_findCachedViewById(ViewIds.community_top_message_page_indicator);
        indicator.setVisibility(View.GONE);
        HomeViewPager viewPager = (HomeViewPager) this._$_findCachedViewById(ViewIds.community_top_message_viewpager);
        viewPager.setVisibility(View.GONE);
        ImageView eventError = (ImageView) this._$_findCachedViewById(ViewIds.iv_event_error);
        eventError.setVisibility(View.VISIBLE);
        LinearLayout errorText = (LinearLayout) this._$_findCachedViewById(ViewIds.community_top_tv_error);
        errorText.setVisibility(View.VISIBLE);
        this.updateTopMessageIndicator();
    }

    /**
     * Builds the event pager over the shared eventMap and its key list, with paging on and the
     * indicator visible. The page-change callback is empty; only scroll progress moves the
     * indicator dots.
     */
    private final void setupTopMessageViewPager() {
        this.topMessageAdapter = new EventBannerAdapter(this, this.eventMap, CollectionsKt.toList(this.eventMap.keySet()), true);
        HomeViewPager viewPager = (HomeViewPager) this._$_findCachedViewById(ViewIds.community_top_message_viewpager);
        viewPager.setAdapter(this.topMessageAdapter);
        ((HomeViewPager) this._$_findCachedViewById(ViewIds.community_top_message_viewpager)).setEnablePaging(true);
        PageIndicatorView indicator = (PageIndicatorView) this._$_findCachedViewById(ViewIds.community_top_message_page_indicator);
        indicator.setVisibility(View.VISIBLE);
        ((HomeViewPager) this._$_findCachedViewById(ViewIds.community_top_message_viewpager)).setIndicatorPageChangeListener(new LoopingViewPager.IndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int selectedPosition) {
            }

            @Override
            public void onIndicatorProgress(int position, float positionOffset) {
                PageIndicatorView pageIndicator = (PageIndicatorView) CommunityActivity.this._$_findCachedViewById(ViewIds.community_top_message_page_indicator);
                if (pageIndicator != null) {
                    pageIndicator.setProgress(position, positionOffset);
                }

            }
        });
        ((HomeViewPager) this._$_findCachedViewById(ViewIds.community_top_message_viewpager)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch pauses auto-scroll. Returning false leaves the touch to the pager, so
                // swiping still works.
                HomeViewPager touchedPager = (HomeViewPager) CommunityActivity.this._$_findCachedViewById(ViewIds.community_top_message_viewpager);
                if (touchedPager != null) {
                    touchedPager.pauseAutoScroll();
                }

                return false;
            }
        });
        ((AppBarLayout) this._$_findCachedViewById(ViewIds.appBarLayout)).addOnOffsetChangedListener(new ReportAppBarListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, ReportAppBarListener.AppBarState state, ReportAppBarListener.AppBarState preState, float percentage) {
                // Collapsing only sets the flag. Expanding after a collapse clears it, resumes
                // auto-scroll and selects item 1, the same item onResume selects. Repeated
                // expanded reports with no collapse between them do nothing.
                switch (state) {
                    case COLLAPSED:
                        CommunityActivity.access$setBannerStopped$p(CommunityActivity.this, true);
                        break;
                    case EXPANDED:
                        if (CommunityActivity.access$isBannerStopped$p(CommunityActivity.this)) {
                            CommunityActivity.access$setBannerStopped$p(CommunityActivity.this, false);
                            HomeViewPager topPager = (HomeViewPager) CommunityActivity.this._$_findCachedViewById(ViewIds.community_top_message_viewpager);
                            if (topPager != null) {
                                topPager.resumeAutoScroll();
                            }

                            topPager = (HomeViewPager) CommunityActivity.this._$_findCachedViewById(ViewIds.community_top_message_viewpager);
                            if (topPager != null) {
                                topPager.setCurrentItem(1);
                            }
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Pushes eventMap and a fresh key list to the adapter, then sizes the indicator from the
     * pager's own getIndicatorCount before calling reset on the pager.
     */
    private final void updateTopMessageIndicator() {
        EventBannerAdapter adapter = this.topMessageAdapter;
        if (adapter != null) {
            Map<Integer, CommunityEventResponse.EventInfo> events = this.eventMap;
            List keys = CollectionsKt.toList(events.keySet());
            adapter.updateItems(events, keys);
        }

        PageIndicatorView indicator = (PageIndicatorView) this._$_findCachedViewById(ViewIds.community_top_message_page_indicator);
        HomeViewPager viewPager = (HomeViewPager) this._$_findCachedViewById(ViewIds.community_top_message_viewpager);
        indicator.setCount(viewPager.getIndicatorCount());
        PageIndicatorView pageIndicator;
        // With fewer than two events there is nothing to step through, so the indicator is hidden.
        if (this.eventMap.size() < 2) {
            pageIndicator = (PageIndicatorView) this._$_findCachedViewById(ViewIds.community_top_message_page_indicator);
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator = (PageIndicatorView) this._$_findCachedViewById(ViewIds.community_top_message_page_indicator);
            pageIndicator.setVisibility(View.VISIBLE);
        }

        ((HomeViewPager) this._$_findCachedViewById(ViewIds.community_top_message_viewpager)).reset();
    }

    /**
     * Stops the swipe spinner at once and applies the page in a task run 200 ms later.
     */
    @Override
    public void showPostList(final CommunityListResponse communityListResponse) {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this._$_findCachedViewById(ViewIds.srl_community);
        refreshLayout.setRefreshing(false);
        Function0<Unit> listLoadTask = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // 30 posts per page; pageCount is the index of the last page
                CommunityActivity.access$setPageCount$p(CommunityActivity.this, communityListResponse.getEntity().getCount() / 30);
                // Without this step an exact multiple of 30 would count one page too many. 60
                // posts give 60 / 30 = 2 with remainder 0, so pageCount drops to 1, meaning pages
                // 1 and 2. 65 posts give 2 with remainder 5 and stay at 2. Zero posts give 0,
                // which stays 0 because of the >= 1 guard, meaning one page.
                int remainder = communityListResponse.getEntity().getCount() % 30;
                if (remainder == 0 && CommunityActivity.access$getPageCount$p(CommunityActivity.this) >= 1) {
                    CommunityActivity.access$setPageCount$p(CommunityActivity.this, CommunityActivity.access$getPageCount$p(CommunityActivity.this) - 1);
                }

                // Slot visibility and the arrows are recomputed from the new pageCount before the
                // list is shown.
                CommunityActivity.access$refreshPageButtons(CommunityActivity.this);
                LinearLayout countLayout = (LinearLayout) CommunityActivity.this._$_findCachedViewById(ViewIds.ll_community_main_count);
                countLayout.setVisibility(View.VISIBLE);
                ((CountAnimationTextView) CommunityActivity.this._$_findCachedViewById(ViewIds.tv_community_main_count)).setDecimalFormat(new DecimalFormat("###,###,###")).setAnimationDuration(2000L).countAnimation(0, communityListResponse.getEntity().getCount());
                TextView postNumText = (TextView) CommunityActivity.this._$_findCachedViewById(ViewIds.tv_postNum);
                postNumText.setText(String.valueOf(communityListResponse.getEntity().getCount()));
                PostAdapter adapter = CommunityActivity.access$getCommunityAdapter$p(CommunityActivity.this);
                adapter.updatePosts(communityListResponse.getEntity().getList());
                ProgressBar progressBar = (ProgressBar) CommunityActivity.this._$_findCachedViewById(ViewIds.cube_progressbar);
                progressBar.setVisibility(View.GONE);
                progressBar = (ProgressBar) CommunityActivity.this._$_findCachedViewById(ViewIds.page_progressbar);
                progressBar.setVisibility(View.GONE);
                LinearLayout layout = (LinearLayout) CommunityActivity.this._$_findCachedViewById(ViewIds.ll_community_list);
                layout.setVisibility(View.VISIBLE);
                layout = (LinearLayout) CommunityActivity.this._$_findCachedViewById(ViewIds.layout_network_check);
                layout.setVisibility(View.GONE);
                layout = (LinearLayout) CommunityActivity.this._$_findCachedViewById(ViewIds.layout_server_check);
                layout.setVisibility(View.GONE);
                layout = (LinearLayout) CommunityActivity.this._$_findCachedViewById(ViewIds.community_head_02);
                layout.setVisibility(View.VISIBLE);
                // needRefresh is cleared before scrolling, so the jump to the top happens once per
                // page change.
                if (CommunityActivity.access$isNeedRefresh$p(CommunityActivity.this)) {
                    CommunityActivity.access$setNeedRefresh(CommunityActivity.this, false);
                    ((NestedScrollView) CommunityActivity.this._$_findCachedViewById(ViewIds.community_nested_scrollview)).scrollTo(0, 0);
                }

                return Unit.INSTANCE;
            }
        };
        // The returned Disposable is added to the presenter's disposables, where the pending
        // update is held alongside the presenter's other subscriptions.
        Disposable disposable = DelayedTask.postDelayed(200L, listLoadTask);
        this.getPresenter().getDisposables().add(disposable);
    }

    /**
     * On a server failure it stops the spinner and both progress bars, shows the server panel, and
     * hides the network panel, the list and the second header row. The panel's retry button
     * reloads the current page.
     */
    @Override
    public void showServerError() {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this._$_findCachedViewById(ViewIds.srl_community);
        refreshLayout.setRefreshing(false);
        ProgressBar progressBar = (ProgressBar) this._$_findCachedViewById(ViewIds.cube_progressbar);
        progressBar.setVisibility(View.GONE);
        progressBar = (ProgressBar) this._$_findCachedViewById(ViewIds.page_progressbar);
        progressBar.setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_network_check);
        layout.setVisibility(View.GONE);
        layout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_server_check);
        layout.setVisibility(View.VISIBLE);
        layout = (LinearLayout) this._$_findCachedViewById(ViewIds.ll_community_list);
        layout.setVisibility(View.GONE);
        layout = (LinearLayout) this._$_findCachedViewById(ViewIds.community_head_02);
        layout.setVisibility(View.GONE);
    }

    /**
     * Only shows a toast. The full-screen network panel is shown by loadCommunityPage's offline
     * check instead.
     */
    @Override
    public void showNetworkError() {
        String message = this.getString(R.string.community_post_notify);
        ToastUtils.showToast(this, message);
    }

    /**
     * Public entry point that restores the local bottom banner and its default click.
     */
    public final void resetBottomBanner() {
        this.setupBottomBanner();
    }

    /**
     * Confirms the delete with a toast and reloads the current page with progress. needRefresh is
     * not set, so the scroll position is kept.
     */
    @Override
    public void showDeleteResult(CommunityDeleteResponse communityDeleteResponse) {
        String message = this.getString(R.string.community_post_delete);
        ToastUtils.showToast(this, message);
        this.loadCommunityPage(true, this.currentPage - 1);
    }

    /**
     * On each resume it logs the screen view and selects item 1 of the event pager. It then
     * finishes if UserRepository reports the profile is no longer alive, and otherwise refreshes
     * slot visibility and reloads the current page. Android delivers onActivityResult before
     * onResume, so after a successful post this loads page 1 and scrolls to the top.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String screenName = this.getString(R.string.analytics_screen_community);
        Analytics.logScreenView(this, screenName, this.getString(R.string.analytics_screen_community));
        ViewPager viewPager = (HomeViewPager) this._$_findCachedViewById(ViewIds.community_top_message_viewpager);
        viewPager.setCurrentItem(1);
        UserRepository userRepository = UserRepository.INSTANCE;
        if (!userRepository.isProfileAlive()) {
            this.finish();
        } else {
            this.updatePageButtonVisibility();
            this.updatePage(true);
        }

    }

    /**
     * Pauses the event pager's auto-scroll before the base class pauses.
     */
    @Override
    protected void onPause() {
        ((HomeViewPager) this._$_findCachedViewById(ViewIds.community_top_message_viewpager)).pauseAutoScroll();
        super.onPause();
    }

    /**
     * Only request 3333 (the write screen) with RESULT_OK (-1) counts. It resets the page to 1,
     * the labels to 1 to 5 and sets needRefresh, and leaves the actual load to onResume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3333 && resultCode == -1) {
            this.needRefresh = true;
            this.currentPage = 1;
            this.setPageNumbersOneToFive();
        }

    }

    @Override
    public CommunityActivity getView() {
        return this.self;
    }

    @Override
    public CommunityPresenter2 getPresenter() {
        return this.controller;
    }

    /**
     * The toolbar up button finishes the screen. The item is still passed on to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up views through the lazy id-to-view map. A miss calls findViewById and stores the
     * result even when it is null. A stored null still reads as a miss, so a missing view is
     * searched for again on each call. Nothing here removes entries.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Sets the fixed state: layout id, self reference, a presenter built around this activity,
     * page 1, an empty button list, and an eventMap holding key 0 mapped to null. That entry gives
     * the adapter built in setupTopMessageViewPager one key before any events arrive.
     */
    public CommunityActivity() {
        this.layoutResId = R.layout.activity_community;
        this.self = this;
        this.controller = new CommunityPresenter2(this);
        this.currentPage = 1;
        this.pageButtons = new ArrayList<>();
        this.eventMap = MapsKt.mutableMapOf(new Pair[]{TuplesKt.to(0, null)});
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
