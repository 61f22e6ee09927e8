/*
 * Runs a sequential exercise video session. Once the exercise list arrives through showExercises,
 * the activity picks the first unfinished item and initializes the YouTube player, and from then
 * on the player's state listener drives the flow. Each time a video ends, the item is registered
 * through the presenter. showRegisterResult then moves currentIndex to the next unfinished item or
 * shows the completion dialog. currentIndex, allCompleted and registering are shared by the player
 * callbacks, the presenter callbacks and the exit path, so videoList must be set before the player
 * initializes.
 */
package kr.lorrolin.efilcare.exercise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kr.lorrolin.efilcare.EfilcareApplication;
import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity;
import kr.lorrolin.efilcare.constant.ExerciseStatus;
import kr.lorrolin.efilcare.constant.SymptomRecordType;
import kr.lorrolin.efilcare.dialog.ExerciseCompleteDialog;
import kr.lorrolin.efilcare.dialog.ExerciseFinishDialog;
import kr.lorrolin.efilcare.config.NetworkState;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.HtmlUtils;
import kr.lorrolin.efilcare.util.ToastUtils;
import kr.lorrolin.efilcare.data.local.UserRepository;
import kr.lorrolin.efilcare.data.remote.model.request.Entry;
import kr.lorrolin.efilcare.data.remote.model.request.ExerciseRegisterRequest;
import kr.lorrolin.efilcare.data.remote.model.response.Exercise;
import kr.lorrolin.efilcare.data.remote.model.response.ExerciseRegisterResponse;

public final class ExerciseActivity extends BaseYouTubeActivity implements ExerciseRegisterView {

    /**
     * Mirrors the player's fullscreen state as reported by its OnFullscreenListener, so the back
     * key can leave fullscreen instead of exiting.
     */
    private boolean fullscreen;

    /**
     * Stays -1 until showExercises chooses an item; the finish-dialog save checks for -1 before
     * indexing videoList.
     */
    private int currentIndex = -1;

    private YouTubePlayer player;
    private Dialog dialog;
    private ExerciseAdapter verticalAdapter;
    private StepAdapter stepAdapter;
    private List<Exercise> videoList;
    /**
     * Starts true and is cleared only when showExercises finds an unfinished item. While it is
     * true, cueVideoAt may switch videos, onLoaded neither seeks nor marks progress, onVideoEnded
     * registers nothing, and exiting returns RESULT_OK at once.
     */
    private boolean allCompleted = true;
    /**
     * Set when a completion request is sent and cleared by showRegisterResult or showError, so a
     * second onVideoEnded before the reply cannot register the same item twice.
     */
    private boolean registering;
    /**
     * Counted from the list in showExercises and pre-incremented on each successful registration;
     * it feeds the status text.
     */
    private int completedCount;
    /**
     * Taken from the first exercise in showExercises and sent with every entry, both completed and
     * partially saved.
     */
    private String exerciseCode = "";
    /**
     * Created lazily on the first findCachedViewById call.
     */
    private HashMap<Integer, View> viewCache;

    public ExerciseRegisterPresenter presenter;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 with RESULT_OK dismisses whatever dialog the dialog field holds.
        if (requestCode == 4 && resultCode ==
                RESULT_OK) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen the back key only leaves fullscreen; if the player call throws, the
        // activity finishes instead.
        if (fullscreen) {
            try {
                if (player != null) {
                    player.setFullscreen(false);
                }
            } catch (Exception e) {
                finish();
            }
        } else {
            exitExercise();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        ((Toolbar) findCachedViewById(ViewIds.toolbar)).setNavigationIcon(R.drawable.btn_right);
        ((Toolbar) findCachedViewById(ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitExercise();
            }
        });
        // Created before any loading, so presenter callbacks have a target and onDestroy can
        // dispose its subscription.
        presenter = new ExercisePresenter(this);
        verticalAdapter = new ExerciseAdapter(this);
        ((RecyclerView) findCachedViewById(ViewIds.vertical_recycler_view)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findCachedViewById(ViewIds.vertical_recycler_view)).setAdapter(verticalAdapter);
        ((RecyclerView) findCachedViewById(ViewIds.vertical_recycler_view)).setNestedScrollingEnabled(false);
        stepAdapter = new StepAdapter(this);
        ((RecyclerView) findCachedViewById(ViewIds.step_recycler_view)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findCachedViewById(ViewIds.step_recycler_view)).setAdapter(stepAdapter);
        ((RecyclerView) findCachedViewById(ViewIds.step_recycler_view)).setNestedScrollingEnabled(false);
        ((ImageView) findCachedViewById(ViewIds.iv_exercise_step_more)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the step panel and swaps the icon to match, which keeps icon and panel
                // in step when onLoaded triggers this through performClick.
                if (((LinearLayout) findCachedViewById(ViewIds.ll_exercise_step)).getVisibility() == View.VISIBLE) {
                    ((LinearLayout) findCachedViewById(ViewIds.ll_exercise_step)).setVisibility(View.GONE);
                    ((ImageView) findCachedViewById(ViewIds.iv_exercise_step_more)).setImageResource(R.drawable.exe_explain_dropdown_btn_nor);
                } else {
                    ((LinearLayout) findCachedViewById(ViewIds.ll_exercise_step)).setVisibility(View.VISIBLE);
                    ((ImageView) findCachedViewById(ViewIds.iv_exercise_step_more)).setImageResource(R.drawable.exe_explain_dropdown_btn_pre);
                }
            }
        });
        // Content and error panels start hidden. The list is loaded only when UserRepository
        // reports a live profile, and onResume finishes the activity otherwise.
        setupErrorViews();
        UserRepository userRepository = UserRepository.INSTANCE;
        if (userRepository.isProfileAlive()) {
            loadExerciseList();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the presenter subscription first stops late responses from touching views
        // during teardown. Release failures are swallowed so super.onDestroy still runs.
        presenter.getDisposable().dispose();
        try {
            if (player != null) {
                player.release();
            }
            verticalAdapter.releaseLoaders();
        } catch (Exception e) {
            //ignored
        }
        super.onDestroy();
    }

    @Override
    public void onInitializationSuccess(final YouTubePlayer.Provider provider,
                                        final YouTubePlayer youTubePlayer,
                                        final boolean wasRestored) {
        // Kept for exit, back and cueVideoAt. Each of those null-checks it, because initialization
        // may not have finished, or never runs when no player key is set.
        this.player = youTubePlayer;
        youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {
                ((TextView) findCachedViewById(ViewIds.tv_exercise_title)).setText(videoList.get(currentIndex).getTitle());
                ((TextView) findCachedViewById(ViewIds.tv_exercise_desc)).setText(videoList.get(currentIndex).getText());
                // Each load refreshes title, description and steps from videoList at currentIndex.
                // The step toggle icon is hidden when that item has no steps.
                stepAdapter.setSteps(videoList.get(currentIndex).getStep());
                if (videoList.get(currentIndex).getStep().size() == 0) {
                    ((ImageView) findCachedViewById(ViewIds.iv_exercise_step_more)).setVisibility(View.GONE);
                } else {
                    ((ImageView) findCachedViewById(ViewIds.iv_exercise_step_more)).setVisibility(View.VISIBLE);
                }
                stepAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoaded(final String s) {
                // Collapses an open step panel through performClick, so the icon resets along with
                // the panel.
                if (((LinearLayout) findCachedViewById(ViewIds.ll_exercise_step)).getVisibility() == View.VISIBLE) {
                    ((ImageView) findCachedViewById(ViewIds.iv_exercise_step_more)).performClick();
                }
                // Only acts during an unfinished sequence. getTime is in seconds, so a value of 90
                // seeks to 90,000 ms, while zero plays from the start. The item is then marked in
                // progress and the list is redrawn.
                if (!allCompleted && currentIndex < videoList.size()) {
                    if (videoList.get(currentIndex).getTime() != 0) {
                        youTubePlayer.seekToMillis(videoList.get(currentIndex).getTime() * 1000);
                    }
                    videoList.get(currentIndex).setStatus(ExerciseStatus.EXERCISE_PROGRESS.getCode());
                    verticalAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAdStarted() {
                //ignored
            }

            @Override
            public void onVideoStarted() {
                Analytics.logBannerView$default(ExerciseActivity.this,
                        getString(R.string.analytics_click_exercise_play), null, 4, null);
            }

            @Override
            public void onVideoEnded() {
                // Registration runs only during the sequence and only when no request is pending.
                // The entry carries the item's full getTotalTime in seconds, with 2 as its last
                // argument.
                if (!allCompleted && !registering && currentIndex < videoList.size()) {
                    int time = videoList.get(currentIndex).getTotalTime();
                    final Entry entry = new Entry(videoList.get(currentIndex).getIdx(),
                            time,
                            exerciseCode,
                            2);
                    final ExerciseRegisterRequest exerciseRegisterRequest =
                            new ExerciseRegisterRequest(new ArrayList<>(Collections.singletonList(entry)));
                    // The item is marked complete locally before the request is sent, so the skip
                    // loop in showRegisterResult moves past it.
                    videoList.get(currentIndex).setStatus(ExerciseStatus.EXERCISE_COMPLETE.getCode());
                    registering = true;
                    getPresenter().registerExercise(exerciseRegisterRequest);
                }
            }

            @Override
            public void onError(final YouTubePlayer.ErrorReason errorReason) {
                // Any player error only shows a generic toast; session state is left unchanged.
                ToastUtils.showToast(ExerciseActivity.this, "Error");
            }
        });
        youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(final boolean isFullscreen) {
                fullscreen = isFullscreen;
            }
        });
        // A restored player keeps its cued video. Otherwise the current item is cued, which
        // depends on showExercises having already set videoList and currentIndex.
        if (!wasRestored) {
            youTubePlayer.cueVideo(videoList.get(currentIndex).getUrl());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.logScreenView(this, getString(R.string.analytics_screen_exercise_list),
                getString(R.string.analytics_screen_exercise_list));
        UserRepository userRepository = UserRepository.INSTANCE;
        // A profile that is no longer alive ends the screen on every resume, not just on creation.
        if (!userRepository.isProfileAlive()) {
            finish();
        }
    }

    /**
     * Pauses playback, then either returns RESULT_OK directly when everything is done, or shows a
     * finish dialog offering to save the current item's progress before leaving.
     */
    private void exitExercise() {
        try {
            if (player != null) {
                player.pause();
            }
        } catch (Exception e) {
            finish();
        }
        if (allCompleted) {
            setResult(RESULT_OK);
            finish();
        } else {
            Analytics.logBannerView$default(this,
                    getString(R.string.analytics_click_exercise_playing_back), null, 4, null);
            int entireCompleteTime = 0;

            // Shown time is the sum of completed totals plus the current position in whole
            // seconds. For example, completed items of 300 and 240 s with the player at 95,400 ms
            // give 540 + 95 = 635.
            for (Exercise exercise : videoList) {
                if (exercise.getStatus() == ExerciseStatus.EXERCISE_COMPLETE.getCode()) {
                    entireCompleteTime = entireCompleteTime + exercise.getTotalTime();
                }
            }
            try {
                final int totalTime = entireCompleteTime + ((player != null ? (int) player.getCurrentTimeMillis() : 0) / 1000);
                new ExerciseFinishDialog(this, totalTime, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Saves only when the sequence is unfinished, a player exists and
                        // currentIndex is in range. The entry carries the current position in
                        // seconds and 1 as its last argument, unlike the 2 sent on completion.
                        if (!allCompleted && player != null && currentIndex < videoList.size() && currentIndex != -1) {
                            int idx = videoList.get(currentIndex).getIdx();
                            int totalTime = (player != null ? (int) player.getCurrentTimeMillis() : 0) / 1000;
                            final Entry entry = new Entry(idx, totalTime, exerciseCode, 1);
                            final ExerciseRegisterRequest exerciseRegisterRequest =
                                    new ExerciseRegisterRequest(new ArrayList<>(Collections.singletonList(entry)));
                            getPresenter().saveExercise(exerciseRegisterRequest);
                        }
                        // The extras are written onto the launching intent and returned as the
                        // result; isEnd is set only on this early-exit path, not on the completion
                        // path.
                        getIntent().putExtra("category", SymptomRecordType.EXERCISE.getCode());
                        getIntent().putExtra("isGoHome", false);
                        getIntent().putExtra("isEnd", true);
                        setResult(Activity.RESULT_OK, getIntent());
                        finish();
                        return Unit.INSTANCE;
                    }
                });
            } catch (Exception e) {
                finish();
            }
        }
    }

    @Override
    protected YouTubePlayer.Provider getPlayerProvider() {
        // Uses findViewById directly rather than the cache to hand the player view to the base
        // class.
        return (YouTubePlayer.Provider) findViewById(R.id.youtube_view);
    }

    /**
     * Both retry buttons reload the list. The two support links open a mail composer or an in-app
     * web page.
     */
    private void setupErrorViews() {
        ((RelativeLayout) findCachedViewById(ViewIds.rl_exercise_content)).setVisibility(View.GONE);
        ((LinearLayout) findCachedViewById(ViewIds.layout_network_check)).setVisibility(View.GONE);
        ((LinearLayout) findCachedViewById(ViewIds.layout_server_check)).setVisibility(View.GONE);
        ((Button) findCachedViewById(ViewIds.btn_retry_server)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadExerciseList();
            }
        });
        ((Button) findCachedViewById(ViewIds.btn_retry_network)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadExerciseList();
            }
        });
        ((TextView) findCachedViewById(ViewIds.send_email)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@support.example"});
                // The mail intent is started only if some app resolves it, which avoids
                // ActivityNotFoundException when no mail app is installed.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        ((TextView) findCachedViewById(ViewIds.send_kakao)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help page in WebViewActivity with a localized title and an empty
                // header extra.
                Intent intent = new Intent(ExerciseActivity.this, WebViewActivity.class);
                intent.putExtra("WEBVIEW_TITLE", getString(R.string
                        .server_error_check_kakao));
                intent.putExtra("WEBVIEW_URL", "https://channel.example/help");
                intent.putExtra("WEBVIEW_HEADER", "");
                startActivity(intent);
            }
        });
    }

    private void loadExerciseList() {
        // With a network connection it shows the progress bar and clears the presenter's
        // disposables. Without one it shows only the network error panel.
        boolean isNetworkAvailable = NetworkState.INSTANCE.isNetworkAvailable();

        if (isNetworkAvailable) {
            ((ProgressBar) findCachedViewById(ViewIds.cube_progressbar)).setVisibility(View.VISIBLE);
            presenter.clearDisposables();
        } else {
            ((LinearLayout) findCachedViewById(ViewIds.layout_network_check)).setVisibility(View.VISIBLE);
            ((LinearLayout) findCachedViewById(ViewIds.layout_server_check)).setVisibility(View.GONE);
            ((RelativeLayout) findCachedViewById(ViewIds.rl_exercise_content)).setVisibility(View.GONE);
        }
    }

    @Override
    public void showExercises(final List<Exercise> exercise) {
        ((ProgressBar) findCachedViewById(ViewIds.cube_progressbar)).setVisibility(View.GONE);
        ((RelativeLayout) findCachedViewById(ViewIds.rl_exercise_content)).setVisibility(View.VISIBLE);
        ((LinearLayout) findCachedViewById(ViewIds.layout_network_check)).setVisibility(View.GONE);
        ((LinearLayout) findCachedViewById(ViewIds.layout_server_check)).setVisibility(View.GONE);
        // Expects a non-empty list, because get(0) throws IndexOutOfBoundsException on an empty
        // one. The list is kept by reference, so status changes made later are visible to the
        // adapter.
        exerciseCode = exercise.get(0).getCode();
        videoList = exercise;
        verticalAdapter.setExercises(videoList);
        completedCount = 0;

        // For the status text, 5 items with 2 complete render string 1, a bold 5 followed by
        // string 4, string 2, a bold 2 followed by string 4, then string 3.
        for (Exercise e : exercise) {
            if (e.getStatus() == ExerciseStatus.EXERCISE_COMPLETE.getCode()) {
                completedCount++;
            }
        }

        ((TextView) findCachedViewById(ViewIds.tv_current_exercise_status)).setText(
                HtmlUtils.toSpanned(
                        getString(R.string.exercise_current_complete_1) +
                                " <b>" + exercise.size() + getString(R.string
                                .exercise_current_complete_4) + "</b> " + getString(R.string
                                .exercise_current_complete_2) +
                                " <b>" + String.valueOf(completedCount) +
                                getString(R.string.exercise_current_complete_4) + "</b> " + getString(R
                                .string.exercise_current_complete_3)));

        // Picks the first item that is not complete. For statuses complete, complete, other,
        // currentIndex becomes 2 and allCompleted becomes false.
        int index = 0;

        for (Exercise e : exercise) {
            if (e.getStatus() != ExerciseStatus.EXERCISE_COMPLETE.getCode()) {
                currentIndex = index;
                allCompleted = false;
                break;
            }
            index++;
        }

        // When every item is already complete, the session starts at the first item in review
        // mode.
        if (allCompleted) {
            currentIndex = 0;
        }

        try {
            // The player initializes only when a key is set; with no key, none of the listener
            // callbacks ever fire. Any exception thrown here ends the activity.
            if (!TextUtils.isEmpty(EfilcareApplication.Companion.getYoutubeKey())) {
                ((YouTubePlayerView) findCachedViewById(ViewIds.youtube_view))
                        .initialize(EfilcareApplication.Companion.getYoutubeKey(), ExerciseActivity.this);
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void showRegisterResult(final ExerciseRegisterResponse exerciseRegisterResponse) {
        // Clearing registering first lets the next video's end register again. The pre-increment
        // makes the text show the new count.
        registering = false;
        ((TextView) findCachedViewById(ViewIds.tv_current_exercise_status)).setText(
                HtmlUtils.toSpanned(
                        getString(R.string.exercise_current_complete_1) + " <b>" + String.valueOf(videoList.size())
                                + getString(R.string.exercise_current_complete_4) + "</b> " +
                                getString(R.string.exercise_current_complete_2) + " <b>" + String
                                .valueOf(++completedCount) +
                                getString(R.string.exercise_current_complete_4) + "</b> " + getString(R.string
                                .exercise_current_complete_3)));
        verticalAdapter.notifyDataSetChanged();

        // Skips every completed item from the current position. For statuses c, c, c, x with
        // currentIndex 1, the loop stops at 3.
        while (currentIndex < videoList.size() && videoList.get(currentIndex).getStatus() == ExerciseStatus
                .EXERCISE_COMPLETE.getCode()) {
            currentIndex++;
        }

        if (currentIndex < videoList.size()) {
            try {
                // Without a player, nothing is cued and no dialog is shown.
                if (player == null) {
                    return;
                }
                player.cueVideo(videoList.get(currentIndex).getUrl());
            } catch (Exception e) {
                finish();
            }
        } else {
            // Past the end, the total seconds of completed items are passed to the completion
            // dialog. The first callback returns the result and finishes; the second sets
            // allCompleted, leaving the user in review mode.
            int completeTime = 0;

            for (Exercise e : videoList) {
                if (e.getStatus() == ExerciseStatus.EXERCISE_COMPLETE.getCode()) {
                    completeTime = completeTime + e.getTotalTime();
                }
            }
            try {
                new ExerciseCompleteDialog(this, completeTime, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        getIntent().putExtra("category", SymptomRecordType.EXERCISE.getCode());
                        getIntent().putExtra("isGoHome", false);
                        setResult(Activity.RESULT_OK, getIntent());
                        finish();

                        return Unit.INSTANCE;
                    }
                }, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        allCompleted = true;
                        return Unit.INSTANCE;
                    }
                });
            } catch (Exception e) {
                finish();
            }
        }
    }

    /**
     * Ignored while the sequence is unfinished, so currentIndex then moves only through
     * showRegisterResult. In review mode it sets the index and cues the given url.
     */
    public void cueVideoAt(final String url, final int i) {
        if (!allCompleted) {
            return;
        }
        currentIndex = i;
        try {
            if (player != null) {
                player.cueVideo(url);
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void showError(final Throwable t) {
        // Shows a network error toast and clears registering, so a later onVideoEnded can send a
        // request again.
        ToastUtils.showToast(this, getString(R.string.network_error));
        registering = false;
    }

    public ExerciseRegisterPresenter getPresenter() {
        return presenter;
    }

    // Looks a view up once and keeps it by id for later calls.
    public View findCachedViewById(int id) {
        // A null lookup result is stored too, but because get returns null for it, the id is
        // looked up again on the next call.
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
