/*
 * Shows who sympathized with one community post, chosen by the int extra idx, as a list of avatars
 * under the post's title with a count. initViews sets up the toolbar, list and buttons, then
 * either finishes when idx is missing or calls loadSympathy, which asks the presenter for the list
 * while a progress bar shows. Results come back through the SympathyView callbacks: showSympathy
 * fills the adapter, showServerError swaps in an error panel, and showProfile has the adapter
 * create a profile dialog. The list, main layout, network panel and server panel are toggled
 * together for each of these states.
 */
package kr.lorrolin.efilcare.community.sympathy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity;
import kr.lorrolin.efilcare.community.detail.CommunityDetailActivity;
import kr.lorrolin.efilcare.base.BaseActivity;
import kr.lorrolin.efilcare.config.NetworkState;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.ToastUtils;
import kr.lorrolin.efilcare.data.local.UserRepository;
import kr.lorrolin.efilcare.data.remote.model.request.CommunityProfileResponse;
import kr.lorrolin.efilcare.data.remote.model.response.CommunitySympathyResponse;

/**
 * The activity acts as its own view: getView returns self, and the presenter is built in the
 * constructor with this, so both exist as soon as the activity is constructed.
 */
public final class SympathyActivity extends BaseActivity<SympathyView, SympathyPresenter> implements SympathyView {
   /**
    * Layout resource handed to the base class through getLayoutResId. It is set once in the
    * constructor.
    */
   private final int layoutId;
   private final SympathyPresenter2 presenter;
   private final SympathyActivity self;
   /**
    * This stays null until initViews runs. showSympathy and showProfile dereference it, so they
    * must not be called before that.
    */
   private SympathyAdapter sympathyAdapter;
   /**
    * Lazily created map from view id to View, used only by _$_findCachedViewById.
    */
   private HashMap _$_findViewCache;

   /**
    * Static forwarder to the private loadSympathy, called by both retry buttons' listeners.
    */
   public static final void retryLoad(SympathyActivity activity, int idx) {
      activity.loadSympathy(idx);
   }

   /**
    * When online, this starts a load for post idx. The progress bar shown here is hidden again by
    * showSympathy or showServerError.
    */
   private final void loadSympathy(int idx) {
      if (NetworkState.INSTANCE.isNetworkAvailable()) {
         ProgressBar progressBar = (ProgressBar)this._$_findCachedViewById(ViewIds.cube_progressbar);
         progressBar.setVisibility(View.VISIBLE);
         this.getPresenter().loadSympathyList(idx);
      } else {
         // Offline: only the network check panel is shown, and the server panel, list and main
         // layout are hidden.
         LinearLayout layout = (LinearLayout)this._$_findCachedViewById(ViewIds.layout_network_check);
         layout.setVisibility(View.VISIBLE);
         layout = (LinearLayout)this._$_findCachedViewById(ViewIds.layout_server_check);
         layout.setVisibility(View.GONE);
         layout = (LinearLayout)this._$_findCachedViewById(ViewIds.ll_sympathy_list);
         layout.setVisibility(View.GONE);
         RelativeLayout mainLayout = (RelativeLayout)this._$_findCachedViewById(ViewIds.layout_main_sympathy);
         mainLayout.setVisibility(View.GONE);
      }

   }

   /**
    * Puts the screen in its loading state, with the list and both error panels hidden, and wires
    * the retry and contact controls.
    */
   private final void setupListeners() {
      LinearLayout listLayout = (LinearLayout)this._$_findCachedViewById(ViewIds.ll_sympathy_list);
      listLayout.setVisibility(View.GONE);
      LinearLayout layout = (LinearLayout)this._$_findCachedViewById(ViewIds.layout_network_check);
      layout.setVisibility(View.GONE);
      layout = (LinearLayout)this._$_findCachedViewById(ViewIds.layout_server_check);
      layout.setVisibility(View.GONE);
      ((Button)this._$_findCachedViewById(ViewIds.btn_retry_server)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Reloads with the idx the screen was opened with. It would be -1 if the extra were
            // absent, but initViews finishes the screen in that case.
            SympathyActivity.retryLoad(SympathyActivity.this, SympathyActivity.this.getIntent().getIntExtra("idx", -1));
         }
      });
      ((Button)this._$_findCachedViewById(ViewIds.btn_retry_network)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            SympathyActivity.retryLoad(SympathyActivity.this, SympathyActivity.this.getIntent().getIntExtra("idx", -1));
         }
      });
      ((TextView)this._$_findCachedViewById(ViewIds.send_email)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // SENDTO with a mailto: URI targets mail apps, and the extra pre-fills a fixed
            // recipient.
            Intent intent = new Intent("android.intent.action.SENDTO");
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra("android.intent.extra.EMAIL", new String[]{"help@support.example"});
            // The intent is started only if some app can handle it, because startActivity would
            // throw ActivityNotFoundException otherwise.
            if (intent.resolveActivity(SympathyActivity.this.getPackageManager()) != null) {
               SympathyActivity.this.startActivity(intent);
            }
         }
      });
      ((TextView)this._$_findCachedViewById(ViewIds.send_kakao)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Opens a fixed support page inside WebViewActivity with a title and an empty header
            // extra.
            Intent intent = new Intent(SympathyActivity.this, WebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE", SympathyActivity.this.getString(R.string.server_error_check_kakao));
            intent.putExtra("WEBVIEW_URL", "https://pf.kakao.com/_example");
            intent.putExtra("WEBVIEW_HEADER", "");
            SympathyActivity.this.startActivity(intent);
         }
      });
   }

   @Override
   public void showServerError() {
      ProgressBar progressBar = (ProgressBar)this._$_findCachedViewById(ViewIds.cube_progressbar);
      progressBar.setVisibility(View.GONE);
      LinearLayout layout = (LinearLayout)this._$_findCachedViewById(ViewIds.layout_network_check);
      layout.setVisibility(View.GONE);
      layout = (LinearLayout)this._$_findCachedViewById(ViewIds.layout_server_check);
      layout.setVisibility(View.VISIBLE);
      layout = (LinearLayout)this._$_findCachedViewById(ViewIds.ll_sympathy_list);
      layout.setVisibility(View.GONE);
      RelativeLayout mainLayout = (RelativeLayout)this._$_findCachedViewById(ViewIds.layout_main_sympathy);
      mainLayout.setVisibility(View.GONE);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // The toolbar's up arrow arrives as android.R.id.home and closes the screen. Every item,
      // including that one, is still passed to super.
      if (item.getItemId() == android.R.id.home) {
         this.finish();
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   protected void onResume() {
      super.onResume();
      SympathyActivity activity = this;
      String screenName = this.getString(R.string.analytics_screen_community_sympathy);
      // The mask 4 leaves the third argument at its default.
      Analytics.logScreenView(activity, screenName, null, 4, null);
      // Re-enables the top button, which its click handler disables when it launches the detail
      // screen.
      LinearLayout topButton = (LinearLayout)this._$_findCachedViewById(ViewIds.sympathy_top_btn);
      topButton.setEnabled(true);
      // Checked on every return to the foreground: the screen closes once the stored profile is no
      // longer alive.
      if (!UserRepository.INSTANCE.isProfileAlive()) {
         this.finish();
      }

   }

   @Override
   public int getLayoutResId() {
      return this.layoutId;
   }

   @Override
   public SympathyPresenter2 getPresenter() {
      return this.presenter;
   }

   @Override
   public SympathyActivity getView() {
      return this.self;
   }

   @Override
   public void initViews(Bundle savedInstanceState) {
      // Each getSupportActionBar call is null-checked because it can return null when no action
      // bar is installed.
      this.setSupportActionBar((Toolbar)this._$_findCachedViewById(ViewIds.toolbar));
      androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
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

      // Vertical list whose adapter holds the presenter, so avatar taps in rows can request
      // profiles.
      RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(ViewIds.sympathy_recycler_view);
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
      this.sympathyAdapter = new SympathyAdapter(this, this.getPresenter());
      recyclerView = (RecyclerView)this._$_findCachedViewById(ViewIds.sympathy_recycler_view);
      SympathyAdapter adapter = this.sympathyAdapter;
      recyclerView.setAdapter(adapter);
      recyclerView = (RecyclerView)this._$_findCachedViewById(ViewIds.sympathy_recycler_view);
      // With nested scrolling off, the list does not take part in nested scrolling with its
      // parent.
      recyclerView.setNestedScrollingEnabled(false);
      ((Button)this._$_findCachedViewById(ViewIds.btn_sympathy_info)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Opens a fixed public homepage in WebViewActivity.
            Intent intent = new Intent(SympathyActivity.this, WebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE", SympathyActivity.this.getString(R.string.public_homepage));
            intent.putExtra("WEBVIEW_URL", "http://m.blog.naver.com/PostView.nhn?blogId=exampleblog&logNo=100000000000&categoryNo=11&parentCategoryNo=&from=thumbnailList/");
            intent.putExtra("WEBVIEW_HEADER", "");
            SympathyActivity.this.startActivity(intent);
         }
      });
      ((LinearLayout)this._$_findCachedViewById(ViewIds.sympathy_top_btn)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            LinearLayout topButton = (LinearLayout)SympathyActivity.this._$_findCachedViewById(ViewIds.sympathy_top_btn);
            // The button stays disabled until onResume, so repeated taps launch the detail screen
            // only once.
            topButton.setEnabled(false);
            SympathyActivity activity = SympathyActivity.this;
            String label = SympathyActivity.this.getString(R.string.analytics_click_community_sympathy_list_show_detail);
            Analytics.logClick(activity, label, SympathyActivity.this.getString(R.string.analytics_screen_community_sympathy));
            Intent intent = new Intent(SympathyActivity.this, CommunityDetailActivity.class);
            // Forwards the same post idx, so the detail screen shows the post this list belongs
            // to.
            intent.putExtra("idx", SympathyActivity.this.getIntent().getIntExtra("idx", -1));
            SympathyActivity.this.startActivity(intent);
         }
      });
      this.setupListeners();
      // -1 means the idx extra was missing. finish does not return from this method, so the toast
      // is still shown and no load starts.
      if (this.getIntent().getIntExtra("idx", -1) == -1) {
         this.finish();
         String message = this.getString(R.string.error_please_contact);
         ToastUtils.showToast(this, message);
      } else {
         this.loadSympathy(this.getIntent().getIntExtra("idx", -1));
      }

   }

   @Override
   public void showSympathy(CommunitySympathyResponse communitySympathyResponse) {
      ProgressBar progressBar = (ProgressBar)this._$_findCachedViewById(ViewIds.cube_progressbar);
      progressBar.setVisibility(View.GONE);
      LinearLayout listLayout = (LinearLayout)this._$_findCachedViewById(ViewIds.ll_sympathy_list);
      listLayout.setVisibility(View.VISIBLE);
      LinearLayout layout = (LinearLayout)this._$_findCachedViewById(ViewIds.layout_network_check);
      layout.setVisibility(View.GONE);
      layout = (LinearLayout)this._$_findCachedViewById(ViewIds.layout_server_check);
      layout.setVisibility(View.GONE);
      RelativeLayout mainLayout = (RelativeLayout)this._$_findCachedViewById(ViewIds.layout_main_sympathy);
      mainLayout.setVisibility(View.VISIBLE);
      TextView textView = (TextView)this._$_findCachedViewById(ViewIds.cheer_top_txt);
      textView.setText(communitySympathyResponse.getEntity().getCommunity().getTitle());
      textView = (TextView)this._$_findCachedViewById(ViewIds.cheer_count);
      // The count is the size of the returned list; for example, three entries show "3".
      textView.setText(String.valueOf(communitySympathyResponse.getEntity().getList().size()));
      SympathyAdapter adapter = this.sympathyAdapter;
      // The adapter keeps this list and redraws every row.
      adapter.setItems(communitySympathyResponse.getEntity().getList());
   }

   @Override
   public void showProfile(CommunityProfileResponse communityProfileResponse) {
      SympathyAdapter adapter = this.sympathyAdapter;
      adapter.setShouldShowProfileInfo(true);
      SympathyAdapter profileAdapter = this.sympathyAdapter;
      profileAdapter.notifyDataSetChanged();
      profileAdapter = this.sympathyAdapter;
      profileAdapter.showProfileInfo(communityProfileResponse.getEntity());
   }

   /**
    * Looks a view up with findViewById only when the map holds nothing for its id. A null result
    * is stored too, so that id is searched again on the next call.
    */
   public View _$_findCachedViewById(int id) {
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this._$_findViewCache.put(id, view);
      }

      return view;
   }

   /**
    * All final fields are set here, so getLayoutResId, getView and getPresenter work before any
    * lifecycle method runs.
    */
   public SympathyActivity() {
      this.layoutId = R.layout.activity_sympathy;
      this.self = this;
      this.presenter = new SympathyPresenter2(this);
   }
}
