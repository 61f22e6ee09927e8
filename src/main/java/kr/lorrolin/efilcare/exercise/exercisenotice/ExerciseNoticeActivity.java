/*
 * Shows an exercise notice screen: a greeting with the user's nickname, then, once the presenter
 * loads the exercise main data, its title, text, duration and level. On start and on each retry,
 * refreshConnectionState checks the network and either shows a progress bar and asks the presenter
 * to load, or shows the network-check panel. Results arrive through showExerciseMain or
 * showServerError, which switch which of the three panels is visible. Starting the exercise or
 * opening the health profile launches other activities for a result, which this screen passes back
 * to its caller and may close on. Views come from an id-keyed cache.
 */
package kr.lorrolin.efilcare.exercise.exercisenotice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.base.BaseActivity;
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity;
import kr.lorrolin.efilcare.config.NetworkState;
import kr.lorrolin.efilcare.data.local.UserRepository;
import kr.lorrolin.efilcare.data.remote.EfilCareAPI;
import kr.lorrolin.efilcare.data.local.model.user.User;
import kr.lorrolin.efilcare.data.remote.model.response.ExerciseMainResponse;
import kr.lorrolin.efilcare.dialog.ExerciseInfoDialog;
import kr.lorrolin.efilcare.exercise.ExerciseActivity;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.HtmlUtils;

public final class ExerciseNoticeActivity extends BaseActivity<ExerciseNoticeView, ExerciseNoticePresenter> implements ExerciseNoticeView {

    private final int layoutResId = R.layout.activity_exercise_notice;
    private final ExerciseNoticeActivity hostActivity = this;
    private final ExerciseNoticePresenter2 presenter = new ExerciseNoticePresenter2(this);

    @Override
    public int getLayoutResId() {
        return layoutResId;
    }

    @Override
    public ExerciseNoticePresenter2 getPresenter() {
        return presenter;
    }

    @Override
    public ExerciseNoticeActivity getView() {
        return hostActivity;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // The action bar exists only after the toolbar is installed, and getSupportActionBar can
        // still return null, hence each guarded call; up shows a custom indicator and the title is
        // hidden.
        setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getSupportActionBar() != null)
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_right);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The nickname is wrapped in bold tags and parsed as HTML, so it renders bold ahead of the
        // localized title text.
        User user = UserRepository.INSTANCE.getUser();
        ((TextView) _$_findCachedViewById(ViewIds.tv_exercise_notice_top)).setText(HtmlUtils.toSpanned
                    ("<b>" +
                            (user != null ? user.getSvcNickname() : null) + "</b>" +
                            getString(R.string.exercise_notice_title_1)));

        // Wraps the health-profile launch as a no-argument Kotlin function object, the form the
        // dialog constructor takes; invoke runs it and returns Unit.
        class OpenHealthProfileAction extends Lambda<Unit> implements Function0<Unit> {
            public final void openHealthProfile() {
                Intent intent = new Intent(ExerciseNoticeActivity.this, WebViewActivity.class);
                User user = UserRepository.INSTANCE.getUser();
                // Builds the profile URL from the service base URL and the user's record key, e.g.
                // a key of abc gives the base URL followed by side/abc/healthProfile.
                String url = String.format(Locale.getDefault(), EfilCareAPI.INSTANCE.getEfilCareUrl() + "side/%s/healthProfile", user != null ? user.getRecordkey() : null);
                intent.putExtra("WEBVIEW_URL", url);
                intent.putExtra("WEBVIEW_HEADER", "");
                // Request code 6 marks this launch, but onActivityResult does not tell codes
                // apart, so its result is forwarded like any other.
                startActivityForResult(intent, 6);
            }

            @NotNull
            @Override public Unit invoke() {
                openHealthProfile();
                return Unit.INSTANCE;
            }

            OpenHealthProfileAction() {
                super(0);
            }
        }

        new ExerciseInfoDialog(this, new OpenHealthProfileAction());

        ((LinearLayout) _$_findCachedViewById(ViewIds.ll_exercise_start)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Launched for a result with request code 5 so that an isEnd flag coming back can
                // close this screen too.
                startActivityForResult(new Intent(ExerciseNoticeActivity.this, ExerciseActivity.class), 5);
            }
        });

        // setupViews must run before refreshConnectionState, since it hides every panel and the
        // connection check then reveals the right one.
        setupViews();
        refreshConnectionState();
    }

    /**
     * Hides the notice, network-check and server-check panels, then wires both retry buttons to
     * rerun the connection check and the two help links to contact options.
     */
    private void setupViews() {
        LinearLayout ll_exercise_notice = (LinearLayout) _$_findCachedViewById(ViewIds.ll_exercise_notice);
        LinearLayout layout_network_check = (LinearLayout) _$_findCachedViewById(ViewIds.layout_network_check);
        LinearLayout layout_server_check = (LinearLayout) _$_findCachedViewById(ViewIds.layout_server_check);

        ll_exercise_notice.setVisibility(View.GONE);
        layout_network_check.setVisibility(View.GONE);
        layout_server_check.setVisibility(View.GONE);

        ((Button) _$_findCachedViewById(ViewIds.btn_retry_server)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                refreshConnectionState();
            }
        });

        ((Button) _$_findCachedViewById(ViewIds.btn_retry_network)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                refreshConnectionState();
            }
        });

        ((TextView) _$_findCachedViewById(ViewIds.send_email)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@support.example"});
                // Starting only when some app handles mailto avoids the ActivityNotFoundException
                // startActivity would otherwise throw.
                if (intent.resolveActivity(getPackageManager()) != null)
                    startActivity(intent);
            }
        });

        ((TextView) _$_findCachedViewById(ViewIds.send_kakao)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Opens a support channel page in the in-app web view, titled with a localized
                // label and with an empty header extra.
                Intent intent = new Intent(ExerciseNoticeActivity.this, WebViewActivity.class);
                intent.putExtra("WEBVIEW_TITLE", getString(R.string.server_error_check_kakao));
                intent.putExtra("WEBVIEW_URL", "https://pf.kakao.com/_CHANNEL_ID");
                intent.putExtra("WEBVIEW_HEADER", "");
                startActivity(intent);
            }
        });
    }

    /**
     * Hides the progress bar and both error panels, shows the notice panel, and fills it from the
     * response's main section.
     */
    @Override
    public void showExerciseMain(@NotNull ExerciseMainResponse exerciseMainResponse) {
        ProgressBar cube_progressbar = (ProgressBar) _$_findCachedViewById(ViewIds.cube_progressbar);
        LinearLayout ll_exercise_notice = (LinearLayout) _$_findCachedViewById(ViewIds.ll_exercise_notice);
        LinearLayout layout_network_check = (LinearLayout) _$_findCachedViewById(ViewIds.layout_network_check);
        LinearLayout layout_server_check = (LinearLayout) _$_findCachedViewById(ViewIds.layout_server_check);

        cube_progressbar.setVisibility(View.GONE);
        ll_exercise_notice.setVisibility(View.VISIBLE);
        layout_network_check.setVisibility(View.GONE);
        layout_server_check.setVisibility(View.GONE);

        TextView tv_exercise_notice_min = (TextView) _$_findCachedViewById(ViewIds.tv_exercise_notice_min);

        ((TextView) _$_findCachedViewById(ViewIds.tv_exercise_notice_title)).setText(exerciseMainResponse.getMain().getTitle());
        ((TextView) _$_findCachedViewById(ViewIds.tv_exercise_notice_text)).setText(exerciseMainResponse.getMain().getText());
        // The duration picks one of three formats: 45 gives the seconds-only string with 45, 120
        // gives the minutes-only string with 2, and 150 gives the minutes-and-seconds string with
        // 2 and 30.
        if(exerciseMainResponse.getMain().getTime()/60==0){//int값이므로 60초 미만은 몫이 0이 된다.
            tv_exercise_notice_min.setText(String.format(getString(R.string.exercise_notice_check_sec), exerciseMainResponse.getMain().getTime()%60));
        }else if(exerciseMainResponse.getMain().getTime()%60==0){
            tv_exercise_notice_min.setText(String.format(getString(R.string.exercise_notice_check_min), exerciseMainResponse.getMain().getTime()/60));
        }else {
            tv_exercise_notice_min.setText(String.format(getString(R.string.exercise_notice_check_min_sec), exerciseMainResponse.getMain().getTime()/60, exerciseMainResponse.getMain().getTime()%60));
        }
        ((TextView) _$_findCachedViewById(ViewIds.tv_exercise_notice_level)).setText(exerciseMainResponse.getMain().getLevel());
    }

    /**
     * Network availability is checked before any request: online, the progress bar shows and the
     * presenter loads the main data; offline, only the network-check panel shows and no request is
     * made.
     */
    private void refreshConnectionState() {
        if (NetworkState.INSTANCE.isNetworkAvailable()) {
            ProgressBar cube_progressbar = (ProgressBar) _$_findCachedViewById(ViewIds.cube_progressbar);

            cube_progressbar.setVisibility(View.VISIBLE);

            getPresenter().loadExerciseMain();
        } else {
            LinearLayout ll_exercise_notice = (LinearLayout) _$_findCachedViewById(ViewIds.ll_exercise_notice);
            LinearLayout layout_network_check = (LinearLayout) _$_findCachedViewById(ViewIds.layout_network_check);
            LinearLayout layout_server_check = (LinearLayout) _$_findCachedViewById(ViewIds.layout_server_check);

            ll_exercise_notice.setVisibility(View.GONE);
            layout_network_check.setVisibility(View.VISIBLE);
            layout_server_check.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves only the server-check panel visible, whose retry button runs the connection check
     * again.
     */
    @Override
    public void showServerError() {
        ProgressBar cube_progressbar = (ProgressBar) _$_findCachedViewById(ViewIds.cube_progressbar);
        LinearLayout ll_exercise_notice = (LinearLayout) _$_findCachedViewById(ViewIds.ll_exercise_notice);
        LinearLayout layout_network_check = (LinearLayout) _$_findCachedViewById(ViewIds.layout_network_check);
        LinearLayout layout_server_check = (LinearLayout) _$_findCachedViewById(ViewIds.layout_server_check);

        cube_progressbar.setVisibility(View.GONE);
        ll_exercise_notice.setVisibility(View.GONE);
        layout_network_check.setVisibility(View.GONE);
        layout_server_check.setVisibility(View.VISIBLE);
    }

    /**
     * Whatever result the launched screen returned is handed on to this screen's caller for either
     * request code; when the data carries isEnd set to true this screen also closes, while null
     * data or a missing flag keeps it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        if (data != null && data.getBooleanExtra("isEnd", false)) {
            finish();
        }
    }

    //이전 창으로 이동을 위한 상단바의 back button
    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        // Finishing on home still falls through to the superclass handler and returns its result.
        if(item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so returning from the exercise or profile screens records
        // another screen view.
        String act_screen = getString(R.string.analytics_screen_exercise_recoding);
        Analytics.logScreenView(this, act_screen, getString(R.string.exercise_notice));
    }

    /**
     * Memoizes findViewById by id in a map created on first use; a null lookup is stored too, but
     * since a null from the map counts as a miss, that id is searched again next call.
     */
    public View _$_findCachedViewById(int i) {
        if (viewCache == null)
            viewCache = new HashMap();
        View view = (View) viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    private HashMap viewCache;
}
