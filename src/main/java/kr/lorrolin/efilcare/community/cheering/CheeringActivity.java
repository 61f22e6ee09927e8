/*
 * Screen listing the cheer comments for one community post, whose index arrives as the "idx"
 * intent extra. initViews sets up the toolbar, the RecyclerView with its CheeringAdapter and the
 * click handlers, then either closes with an error toast when no index was given or calls
 * loadCheeringList. That method shows the progress bar and asks CheerPresenter.loadCheer for data,
 * which comes back through showCheerList or showServerError; offline, it shows the network error
 * layout instead. The top button opens the post's detail screen, and the retry buttons repeat the
 * load with the same index.
 */
package kr.lorrolin.efilcare.community.cheering;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.base.BaseActivity;
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity;
import kr.lorrolin.efilcare.community.detail.CommunityDetailActivity;
import kr.lorrolin.efilcare.config.NetworkState;
import kr.lorrolin.efilcare.data.local.UserRepository;
import kr.lorrolin.efilcare.data.remote.model.request.CommunityProfileResponse;
import kr.lorrolin.efilcare.data.remote.model.response.CommunityCheerResponse;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.ToastUtils;

public final class CheeringActivity
    extends BaseActivity<CheeringView, CheeringPresenter>
    implements CheeringView {

  private final int layoutId;

  private final CheeringActivity self;

  private final CheerPresenter presenter;

  /**
   * The presenter is built here with this activity as its target, so getView and getPresenter
   * return fixed instances for the activity's lifetime.
   */
  public CheeringActivity() {
    layoutId = R.layout.activity_cheering;
    self = this;
    presenter = new CheerPresenter(this);
  }

  /**
   * Set in initViews; showProfile and showCheerList use it without a null check, so they assume
   * initViews has already run.
   */
  private CheeringAdapter cheeringAdapter;
  /**
   * Maps view ids to views found by _$_findCachedViewById; created on the first lookup.
   */
  private HashMap _$_findViewCache;

  /**
   * Re-enables the top button that its click handler disabled, so a return to this screen allows
   * another tap, and closes the screen when UserRepository reports no live profile.
   */
  @Override protected void onResume() {
    super.onResume();
    String screenName = this.getString(R.string.analytics_screen_community_cheering);
    Analytics.logScreenView(this, screenName, null);
    LinearLayout topButton = (LinearLayout) this._$_findCachedViewById(ViewIds.cheering_top_btn);
    topButton.setEnabled(true);
    if (!UserRepository.INSTANCE.isProfileAlive()) {
      this.finish();
    }

  }

  @Override public int getLayoutResId() {
    return this.layoutId;
  }

  @Override public CheerPresenter getPresenter() {
    return this.presenter;
  }

  @Override public CheeringActivity getView() {
    return this.self;
  }

  /**
   * Order matters: the adapter is built from the presenter before any load, and setUpListeners
   * hides the list and error layouts before loadCheeringList may show the progress bar.
   */
  @Override public void initViews(Bundle savedInstanceState) {
    // The action bar is fetched again before each setting, and each setting is skipped when there
    // is none.
    this.setSupportActionBar((Toolbar) this._$_findCachedViewById(ViewIds.toolbar));
    ActionBar actionBar = this.getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    actionBar = this.getSupportActionBar();
    if (actionBar != null) {
      actionBar.setHomeAsUpIndicator(R.drawable.btn_right);
    }

    actionBar = this.getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowTitleEnabled(false);
    }

    RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(ViewIds.cheering_recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    this.cheeringAdapter = new CheeringAdapter(this, this.getPresenter());
    recyclerView = (RecyclerView) this._$_findCachedViewById(ViewIds.cheering_recycler_view);
    recyclerView.setAdapter(this.cheeringAdapter);
    recyclerView = (RecyclerView) this._$_findCachedViewById(ViewIds.cheering_recycler_view);
    recyclerView.setNestedScrollingEnabled(false);
    ((Button) this._$_findCachedViewById(ViewIds.btn_cheering_info)).setOnClickListener(new OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Opens a fixed external page in the in-app web view under the public homepage title, with
        // an empty header extra.
        Intent intent = new Intent(CheeringActivity.this, WebViewActivity.class);
        intent.putExtra("WEBVIEW_TITLE", CheeringActivity.this.getString(R.string.public_homepage));
        intent.putExtra("WEBVIEW_URL", "http://m.blog.naver.com/PostView.nhn?blogId=sampleblog&logNo=221433999217&categoryNo=11&parentCategoryNo=&from=thumbnailList/");
        intent.putExtra("WEBVIEW_HEADER", "");
        CheeringActivity.this.startActivity(intent);
      }
    });
    ((LinearLayout) this._$_findCachedViewById(ViewIds.cheering_top_btn)).setOnClickListener(new OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Disabled here and re-enabled only in onResume, so further taps do nothing until this
        // screen returns to the foreground.
        LinearLayout topButton = (LinearLayout) CheeringActivity.this._$_findCachedViewById(ViewIds.cheering_top_btn);
        topButton.setEnabled(false);
        Activity activity = CheeringActivity.this;
        String eventName = CheeringActivity.this.getString(R.string.analytics_click_community_cheer_list_show_detail);
        Analytics.logClick(activity, eventName, CheeringActivity.this.getString(R.string.analytics_screen_community_cheering));
        Intent intent = new Intent(CheeringActivity.this, CommunityDetailActivity.class);
        // Forwards the same post index; -1 if the extra is absent, though initViews finishes the
        // screen in that case.
        intent.putExtra("idx", CheeringActivity.this.getIntent().getIntExtra("idx", -1));
        CheeringActivity.this.startActivity(intent);
      }
    });
    this.setUpListeners();
    // -1 is the default for a missing extra, so it marks a screen opened without a post; finish
    // does not end this method, so the toast still appears.
    if (this.getIntent().getIntExtra("idx", -1) == -1) {
      this.finish();
      String message = this.getString(R.string.error_please_contact);
      ToastUtils.showToast(this, message);
    } else {
      this.loadCheeringList(this.getIntent().getIntExtra("idx", -1));
    }

  }

  /**
   * The adapter is first switched into profile mode and redrawn, and only then given the profile
   * entity.
   */
  @Override public void showProfile(CommunityProfileResponse communityProfileResponse) {
    CheeringAdapter adapter = this.cheeringAdapter;
    adapter.setProfileShown(true);
    adapter = this.cheeringAdapter;
    adapter.notifyDataSetChanged();
    adapter = this.cheeringAdapter;
    adapter.showProfile(communityProfileResponse.getEntity());
  }

  /**
   * Success state: hides the progress bar and both error layouts, shows the list and main layout,
   * then fills the header from the response entity.
   */
  @Override public void showCheerList(CommunityCheerResponse communityCheerResponse) {
    ProgressBar progressBar = (ProgressBar) this._$_findCachedViewById(ViewIds.cube_progressbar);
    progressBar.setVisibility(View.GONE);
    LinearLayout layout = (LinearLayout) this._$_findCachedViewById(ViewIds.ll_cheering_list);
    layout.setVisibility(View.VISIBLE);
    layout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_network_check);
    layout.setVisibility(View.GONE);
    layout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_server_check);
    layout.setVisibility(View.GONE);
    RelativeLayout mainLayout = (RelativeLayout) this._$_findCachedViewById(ViewIds.layout_main_cheering);
    mainLayout.setVisibility(View.VISIBLE);
    TextView textView = (TextView) this._$_findCachedViewById(ViewIds.cheer_top_txt);
    textView.setText(communityCheerResponse.getEntity().getCommunity().getTitle());
    textView = (TextView) this._$_findCachedViewById(ViewIds.cheer_count);
    // The count is the number of returned comments, e.g. a list of 3 entries shows "3".
    textView.setText(String.valueOf(communityCheerResponse.getEntity().getList().size()));
    CheeringAdapter adapter = this.cheeringAdapter;
    adapter.setComments(communityCheerResponse.getEntity().getList());
  }

  /**
   * Mirror of showCheerList's visibility changes: progress, list and main layout hidden, only the
   * server error layout shown.
   */
  @Override public void showServerError() {
    ProgressBar progressBar = (ProgressBar) this._$_findCachedViewById(ViewIds.cube_progressbar);
    progressBar.setVisibility(View.GONE);
    LinearLayout layout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_network_check);
    layout.setVisibility(View.GONE);
    layout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_server_check);
    layout.setVisibility(View.VISIBLE);
    layout = (LinearLayout) this._$_findCachedViewById(ViewIds.ll_cheering_list);
    layout.setVisibility(View.GONE);
    RelativeLayout mainLayout = (RelativeLayout) this._$_findCachedViewById(ViewIds.layout_main_cheering);
    mainLayout.setVisibility(View.GONE);
  }

  /**
   * Starts with the list and both error layouts hidden and wires the retry and contact controls;
   * both retry buttons reload with the intent's post index.
   */
  private final void setUpListeners() {
    LinearLayout layout = (LinearLayout) this._$_findCachedViewById(ViewIds.ll_cheering_list);
    layout.setVisibility(View.GONE);
    layout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_network_check);
    layout.setVisibility(View.GONE);
    layout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_server_check);
    layout.setVisibility(View.GONE);
    ((Button) this._$_findCachedViewById(ViewIds.btn_retry_server)).setOnClickListener(new OnClickListener() {
      @Override
      public final void onClick(View it) {
        CheeringActivity.this.loadCheeringList(CheeringActivity.this.getIntent().getIntExtra("idx", -1));
      }
    });
    ((Button) this._$_findCachedViewById(ViewIds.btn_retry_network)).setOnClickListener(new OnClickListener() {
      @Override
      public final void onClick(View it) {
        CheeringActivity.this.loadCheeringList(CheeringActivity.this.getIntent().getIntExtra("idx", -1));
      }
    });
    ((TextView) this._$_findCachedViewById(ViewIds.send_email)).setOnClickListener(new OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Opens a mail composer addressed to the support address; resolveActivity returns null
        // when no app handles the intent, and then the tap does nothing.
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra("android.intent.extra.EMAIL", new String[]{"help@support.example"});
        if (intent.resolveActivity(CheeringActivity.this.getPackageManager()) != null) {
          CheeringActivity.this.startActivity(intent);
        }

      }
    });
    ((TextView) this._$_findCachedViewById(ViewIds.send_kakao)).setOnClickListener(new OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Opens a fixed external help page in the in-app web view, titled with the server error
        // contact string.
        Intent intent = new Intent(CheeringActivity.this, WebViewActivity.class);
        intent.putExtra("WEBVIEW_TITLE", CheeringActivity.this.getString(R.string.server_error_check_kakao));
        intent.putExtra("WEBVIEW_URL", "https://pf.kakao.com/_example");
        intent.putExtra("WEBVIEW_HEADER", "");
        CheeringActivity.this.startActivity(intent);
      }
    });
  }

  // Loads the cheer list, or shows the network error screen when offline.
  private final void loadCheeringList(int idx) {
    if (NetworkState.INSTANCE.isNetworkAvailable()) {
      // The progress bar stays visible until showCheerList or showServerError hides it.
      ProgressBar progressBar = (ProgressBar) this._$_findCachedViewById(ViewIds.cube_progressbar);
      progressBar.setVisibility(View.VISIBLE);
      this.getPresenter().loadCheer(idx);
    } else {
      // Offline: only the network error layout is shown, with the list and main layout hidden, and
      // the presenter is not called.
      LinearLayout layout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_network_check);
      layout.setVisibility(View.VISIBLE);
      layout = (LinearLayout) this._$_findCachedViewById(ViewIds.layout_server_check);
      layout.setVisibility(View.GONE);
      layout = (LinearLayout) this._$_findCachedViewById(ViewIds.ll_cheering_list);
      layout.setVisibility(View.GONE);
      RelativeLayout mainLayout = (RelativeLayout) this._$_findCachedViewById(ViewIds.layout_main_cheering);
      mainLayout.setVisibility(View.GONE);
    }

  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up button closes the screen; the item is still passed on to super.
    if (item.getItemId() == android.R.id.home) {
      this.finish();
    }

    return super.onOptionsItemSelected(item);
  }

  // Looks up a view by id, caching the result.
  public View _$_findCachedViewById(int id) {
    // Created lazily on the first lookup.
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }

    View view = (View) this._$_findViewCache.get(id);
    // A null result is stored too, but get then returns null again, so a missing view is looked up
    // anew on each call.
    if (view == null) {
      view = this.findViewById(id);
      this._$_findViewCache.put(id, view);
    }

    return view;
  }
}
