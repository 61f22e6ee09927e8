/*
 * Shows one community post's comment list, read by the post index in the intent extra "idx", and
 * lets the user add, edit and reload comments. Each load goes through the presenter only when the
 * network is up. The presenter answers through the CommentView callbacks, which switch between the
 * list, network-error and server-error panels, and most of them reload the list. The single input
 * box serves both for new comments and for edits: startEditComment swaps the submit button for
 * update and cancel and records editingCommentId, which the update button later sends. Views are
 * found through a lazy id-to-view cache.
 */
package kr.lorrolin.efilcare.community.comment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import kotlin.Unit;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.common.customview.NestedScrollingView;
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity;
import kr.lorrolin.efilcare.community.detail.CommunityDetailActivity;
import kr.lorrolin.efilcare.base.BaseActivity;
import kr.lorrolin.efilcare.config.NetworkState;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.DelayedTask;
import kr.lorrolin.efilcare.util.KeyboardUtils;
import kr.lorrolin.efilcare.util.ToastUtils;
import kr.lorrolin.efilcare.data.local.UserRepository;
import kr.lorrolin.efilcare.data.remote.model.request.CommunityProfileResponse;
import kr.lorrolin.efilcare.data.remote.model.response.CommentDeleteResponse;
import kr.lorrolin.efilcare.data.remote.model.response.CommentListResponse;

/**
 * Shows the comments of a community post and lets the user write and edit comments.
 */
public final class CommentActivity extends BaseActivity<CommentView, CommentPresenter> implements CommentView {

  /**
   * Created in initRecyclerView with the presenter. showComments, showProfile and the scroll
   * listener all use it, so initRecyclerView must run before any load result arrives.
   */
  private CommentAdapter commentAdapter;

  /**
   * Index of the comment being edited. It is set by startEditComment and read only by the update
   * button. It is 0 before any edit and keeps its last value after cancel.
   */
  private int editingCommentId;
  /**
   * Cleared to false by the one-second delayed task scheduled in initViews.
   */
  private boolean isClickBlocked;
  /**
   * Lazily created on the first lookup by _$_findCachedViewById and kept for the life of the
   * activity.
   */
  private HashMap<Integer, View> viewCache;

  private final int layoutId = R.layout.activity_comment;
  private final CommentActivity self = this;
  /**
   * Built with this activity as its view. Its disposables also hold the delayed task from
   * initViews.
   */
  private final CommentPresenter2 presenter = new CommentPresenter2(this);

  @Override
  public int getLayoutResId() {
    return layoutId;
  }

  @Override
  public CommentPresenter2 getPresenter() {
    return presenter;
  }

  @Override
  public CommentActivity getView() {
    return self;
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    // Order matters: the adapter must exist, and bindEventListeners must have hidden the list and
    // error panels, before loadCommentList shows anything.
    initToolbar();
    initRecyclerView();
    bindEventListeners();

    // -1 marks a missing extra. In that case the screen closes and shows a contact-us toast
    // instead of loading.
    int communityIdx = getIntent().getIntExtra("idx", -1);
    if (communityIdx != -1) {
      loadCommentList(communityIdx);
    } else {
      finish();
      ToastUtils.show(this, getString(R.string.error_please_contact));
    }

    // clear the click block one second after the screen is set up
    getPresenter().getDisposables().add(DelayedTask.postDelayed(1000L, () -> {
      // Returning Unit.INSTANCE satisfies the Kotlin function type that DelayedTask.postDelayed
      // takes.
      isClickBlocked = false;
      return Unit.INSTANCE;
    }));

    ((EditText) _$_findCachedViewById(ViewIds.et_input)).clearFocus();
  }

  /**
   * Wires every control on the screen, then calls bindErrorButtons, which also hides the list and
   * error panels until the first result arrives.
   */
  private void bindEventListeners() {
    ((LinearLayout) _$_findCachedViewById(ViewIds.comment_top_btn)).setOnClickListener(v -> {
      ((LinearLayout) _$_findCachedViewById(ViewIds.comment_top_btn)).setEnabled(false);
      // The post button was disabled just before this, so a second tap cannot open the detail
      // screen twice; onResume turns it back on.
      Analytics.logClick(this, getString(R.string.analytics_click_community_comment_show_content),
              getString(R.string.analytics_screen_community_comment));
      final Intent i = new Intent(this, CommunityDetailActivity.class);
      // Forwards the same post index this screen received, or -1 if it was missing.
      i.putExtra("idx", getIntent().getIntExtra("idx", -1));
      startActivity(i);
    });
    ((EditText) _$_findCachedViewById(ViewIds.et_input)).setOnClickListener(v -> Analytics.logClick(this,
            getString(R.string.analytics_click_community_comment_input_box),
            getString(R.string.analytics_screen_community_comment)));
    ((EditText) _$_findCachedViewById(ViewIds.et_input)).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only warns: a toast appears on every change while the text holds 500 or more characters,
        // e.g. typing the 500th character and then each later edit. This watcher does not trim the
        // text.
        if (((EditText) _$_findCachedViewById(ViewIds.et_input)).getText().length() >= 500) {
          ToastUtils.show(CommentActivity.this, getString(R.string.community_comment_error));
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    ((EditText) _$_findCachedViewById(ViewIds.et_input)).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        ((Button) _$_findCachedViewById(ViewIds.btn_submit_from_input)).setEnabled(s != null ? s.length() > 0 : false);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
    });
    ((Button) _$_findCachedViewById(ViewIds.btn_submit_from_input)).setOnClickListener(v -> {
      Analytics.logClick(this, getString(R.string.analytics_click_community_comment_submit),
              getString(R.string.analytics_screen_community_comment));
      // Sends the raw text for the current post. The field is cleared right after and again in
      // onCommentRegistered. Focus moves to ll_input so the edit box loses it.
      getPresenter().registerComment(getIntent().getIntExtra("idx", -1),
              ((EditText) _$_findCachedViewById(ViewIds.et_input)).getText().toString());
      ((EditText) _$_findCachedViewById(ViewIds.et_input)).setText("");
      KeyboardUtils.hideKeyboard(CommentActivity.this);
      ((LinearLayout) _$_findCachedViewById(ViewIds.ll_input)).requestFocus();
    });
    ((Button) _$_findCachedViewById(ViewIds.btn_comment_info)).setOnClickListener(v -> {
      final Intent i = new Intent(this, WebViewActivity.class);
      i.putExtra("WEBVIEW_TITLE", getString(R.string.public_homepage));
      // Opens a fixed page in the in-app web view with an empty header extra.
      i.putExtra("WEBVIEW_URL",
              "http://blog.example/PostView?blogId=sample&logNo=1");
      i.putExtra("WEBVIEW_HEADER", "");
      startActivity(i);
    });

    ((Button) _$_findCachedViewById(ViewIds.btn_cancel_from_input)).setOnClickListener(v -> {
      ((Button) _$_findCachedViewById(ViewIds.btn_submit_from_input)).setVisibility(View.VISIBLE);
      ((Button) _$_findCachedViewById(ViewIds.btn_submit_from_input)).setEnabled(false);
      ((Button) _$_findCachedViewById(ViewIds.btn_cancel_from_input)).setVisibility(View.GONE);
      ((Button) _$_findCachedViewById(ViewIds.btn_update_from_input)).setVisibility(View.GONE);
      ((EditText) _$_findCachedViewById(ViewIds.et_input)).setText("");
      // Back in create mode. editingCommentId keeps its old value, but only the update button
      // reads it, and that button is now hidden.
      KeyboardUtils.hideKeyboard(CommentActivity.this);
    });

    ((Button) _$_findCachedViewById(ViewIds.btn_update_from_input)).setOnClickListener(v -> {
      // Sends the id recorded by startEditComment. The buttons return to create mode only in
      // onCommentUpdated, after the presenter reports the update.
      getPresenter().updateComment(editingCommentId,
              ((EditText) _$_findCachedViewById(ViewIds.et_input)).getText().toString());
      ((EditText) _$_findCachedViewById(ViewIds.et_input)).setText("");
      KeyboardUtils.hideKeyboard(CommentActivity.this);
      ((LinearLayout) _$_findCachedViewById(ViewIds.ll_input)).requestFocus();
    });
    bindErrorButtons();
  }

  /**
   * Both retry buttons reload the same post through loadCommentList, so a retry goes through the
   * same network check again.
   */
  private void bindErrorButtons() {
    ((LinearLayout) _$_findCachedViewById(ViewIds.ll_comment_list)).setVisibility(View.GONE);
    ((LinearLayout) _$_findCachedViewById(ViewIds.layout_network_check)).setVisibility(View.GONE);
    ((LinearLayout) _$_findCachedViewById(ViewIds.layout_server_check)).setVisibility(View.GONE);
    ((Button) _$_findCachedViewById(ViewIds.btn_retry_server))
            .setOnClickListener((View v) -> loadCommentList(getIntent().getIntExtra("idx", -1)));
    ((Button) _$_findCachedViewById(ViewIds.btn_retry_network))
            .setOnClickListener((View v) -> loadCommentList(getIntent().getIntExtra("idx", -1)));
    ((TextView) _$_findCachedViewById(ViewIds.send_email)).setOnClickListener((View v) -> {
      Intent intent = new Intent(Intent.ACTION_SENDTO);
      intent.setData(Uri.parse("mailto:"));
      intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@support.example"});
      // Starts a mail app only when one can handle mailto:. Otherwise the tap does nothing instead
      // of throwing ActivityNotFoundException.
      if (intent.resolveActivity(getPackageManager()) != null) {
        startActivity(intent);
      }
    });
    ((TextView) _$_findCachedViewById(ViewIds.send_kakao)).setOnClickListener(view -> {
      // Opens the support chat page in the in-app web view.
      final Intent i = new Intent(CommentActivity.this, WebViewActivity.class);
      i.putExtra("WEBVIEW_TITLE", getString(R.string.server_error_check_kakao));
      i.putExtra("WEBVIEW_URL", "https://chat.example/support");
      i.putExtra("WEBVIEW_HEADER", "");
      startActivity(i);
    });
  }

  private void initToolbar() {
    setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));
    // getSupportActionBar can return null, so each setting is guarded before use.
    if (null != getSupportActionBar()) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    if (null != getSupportActionBar()) {
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_right);
    }
    if (null != getSupportActionBar()) {
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
  }

  private void initRecyclerView() {
    // The adapter is handed the presenter directly as well as this activity.
    commentAdapter = new CommentAdapter(this, getPresenter());
    RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.comment_recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(commentAdapter);
    recyclerView.setNestedScrollingEnabled(true);
  }

  /**
   * Online, this shows the progress bar and asks the presenter; only showComments or
   * showServerError hide the bar again. Offline, it shows the network panel without calling the
   * presenter, and the retry button comes back here.
   */
  private void loadCommentList(int idx) {
    if (NetworkState.INSTANCE.isNetworkAvailable()) {
      ((ProgressBar) _$_findCachedViewById(ViewIds.cube_progressbar)).setVisibility(View.VISIBLE);
      getPresenter().loadComments(idx);
    } else {
      // show layout_network_check & remove layout_main_comment
      ((LinearLayout) _$_findCachedViewById(ViewIds.layout_network_check)).setVisibility(View.VISIBLE);
      ((LinearLayout) _$_findCachedViewById(ViewIds.layout_server_check)).setVisibility(View.GONE);
      ((LinearLayout) _$_findCachedViewById(ViewIds.ll_comment_list)).setVisibility(View.GONE);
      ((RelativeLayout) _$_findCachedViewById(ViewIds.layout_main_comment)).setVisibility(View.GONE);
    }
  }

  /**
   * The count label shows the response's count field, not the size of the list given to the
   * adapter. After filling the list, it registers a one-shot listener so the view scrolls to the
   * newest comment after the next layout.
   */
  @Override
  public void showComments(CommentListResponse commentListResponse) {
    ((ProgressBar) _$_findCachedViewById(ViewIds.cube_progressbar)).setVisibility(View.GONE);
    ((LinearLayout) _$_findCachedViewById(ViewIds.ll_comment_list)).setVisibility(View.VISIBLE);
    // remove layout_network_check & layout_server_check
    ((LinearLayout) _$_findCachedViewById(ViewIds.layout_network_check)).setVisibility(View.GONE);
    ((LinearLayout) _$_findCachedViewById(ViewIds.layout_server_check)).setVisibility(View.GONE);
    ((RelativeLayout) _$_findCachedViewById(ViewIds.layout_main_comment)).setVisibility(View.VISIBLE);

    ((TextView) _$_findCachedViewById(ViewIds.cheer_top_txt))
            .setText(commentListResponse.getEntity().getCommunity().getTitle());
    ((TextView) _$_findCachedViewById(ViewIds.cheer_count))
            .setText(String.valueOf(commentListResponse.getEntity().getCount()));
    commentAdapter.setComments(commentListResponse.getEntity().getList());

    ((NestedScrollingView) _$_findCachedViewById(ViewIds.nsv_comment)).addOnLayoutChangeListener(scrollToBottomListener);
  }

  // scrolls to the last comment once after the list has been laid out
  private final View.OnLayoutChangeListener scrollToBottomListener = new View.OnLayoutChangeListener() {
    // With N items, scrolls nsv_comment to the y position of child N-1; e.g. 3 comments scroll to
    // child 2. With no items it does not scroll. Either way the listener removes itself, so each
    // showComments call scrolls at most once.
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      if (commentAdapter.getItemCount() != 0) {
        NestedScrollingView view = (NestedScrollingView) _$_findCachedViewById(ViewIds.nsv_comment);
        view.setScrollY((int) ((RecyclerView) _$_findCachedViewById(ViewIds.comment_recycler_view))
                .getChildAt(commentAdapter.getItemCount() - 1).getY());
      }
      ((NestedScrollingView) _$_findCachedViewById(ViewIds.nsv_comment)).removeOnLayoutChangeListener(this);
    }
  };

  @Override
  public void showProfile(CommunityProfileResponse communityProfileResponse) {
    // Turns on the profile flag and refreshes every row before the profile data is passed in.
    commentAdapter.setProfileShown(true);
    commentAdapter.notifyDataSetChanged();
    commentAdapter.showProfile(communityProfileResponse.getEntity());
  }

  @Override
  public void showCommentNotifyMessage() {
    ToastUtils.show(this, getString(R.string.community_comment_notify));
  }

  /**
   * Hides the progress bar and every panel except the server-check one. Its retry button reloads
   * through loadCommentList.
   */
  @Override
  public void showServerError() {
    ((ProgressBar) _$_findCachedViewById(ViewIds.cube_progressbar)).setVisibility(View.GONE);
    // show layout_server_check & remove the other layouts
    ((LinearLayout) _$_findCachedViewById(ViewIds.layout_network_check)).setVisibility(View.GONE);
    ((LinearLayout) _$_findCachedViewById(ViewIds.layout_server_check)).setVisibility(View.VISIBLE);
    ((LinearLayout) _$_findCachedViewById(ViewIds.ll_comment_list)).setVisibility(View.GONE);
    ((RelativeLayout) _$_findCachedViewById(ViewIds.layout_main_comment)).setVisibility(View.GONE);
  }

  @Override
  public void onCommentRegistered() {
    // Clears the input and reloads. The reload reaches showComments again, which re-adds the
    // scroll listener, so the new comment scrolls into view.
    ToastUtils.show(this, getString(R.string.community_comment_register));
    ((EditText) _$_findCachedViewById(ViewIds.et_input)).setText("");
    loadCommentList(getIntent().getIntExtra("idx", -1));
  }

  @Override
  public void showDeleteResult(CommentDeleteResponse commentDeleteResponse) {
    ToastUtils.show(this, getString(R.string.community_comment_delete));
    // Reloads so the deleted comment disappears; the response itself is not read.
    loadCommentList(getIntent().getIntExtra("idx", -1));
  }

  @Override
  public void startEditComment(int commentIdx, String content) {
    // Switches to edit mode. Setting the text enables submit through the watcher, but submit stays
    // hidden. setSelection puts the cursor at the end, e.g. after 5 for "hello". content must be
    // non-null because its length is read.
    KeyboardUtils.showKeyboard(this);
    ((Button) _$_findCachedViewById(ViewIds.btn_submit_from_input)).setVisibility(View.GONE);
    ((Button) _$_findCachedViewById(ViewIds.btn_cancel_from_input)).setVisibility(View.VISIBLE);
    ((Button) _$_findCachedViewById(ViewIds.btn_update_from_input)).setVisibility(View.VISIBLE);
    ((EditText) _$_findCachedViewById(ViewIds.et_input)).setText(content);
    ((EditText) _$_findCachedViewById(ViewIds.et_input)).requestFocus();
    ((EditText) _$_findCachedViewById(ViewIds.et_input)).setSelection(content.length());
    editingCommentId = commentIdx;
  }

  @Override
  public void onCommentUpdated() {
    ((Button) _$_findCachedViewById(ViewIds.btn_submit_from_input)).setVisibility(View.VISIBLE);
    ((Button) _$_findCachedViewById(ViewIds.btn_submit_from_input)).setEnabled(false);
    ((Button) _$_findCachedViewById(ViewIds.btn_cancel_from_input)).setVisibility(View.GONE);
    ((Button) _$_findCachedViewById(ViewIds.btn_update_from_input)).setVisibility(View.GONE);

    // Restores create mode with submit disabled until new text is typed, then reloads to show the
    // edited comment.
    loadCommentList(getIntent().getIntExtra("idx", -1));
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Passes the same screen string as both the screen name and the second argument.
    Analytics.logScreen(this,
            getString(R.string.analytics_screen_community_comment),
            getString(R.string.analytics_screen_community_comment));

    ((LinearLayout) _$_findCachedViewById(ViewIds.comment_top_btn)).setEnabled(true); // re-enable after returning from the detail screen
    // Checked on every resume, including the first after creation, so the screen closes whenever
    // UserRepository reports no live profile.
    if (!UserRepository.INSTANCE.isProfileAlive()) {
      finish();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow closes the screen. The item is still passed to super.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Looks each id up once and caches the view. A null result is stored too, but get returns null
   * for it, so ids with no view are looked up again on every call.
   */
  public View _$_findCachedViewById(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }
}
