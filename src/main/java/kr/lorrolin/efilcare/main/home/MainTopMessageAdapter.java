/*
 * Binds each page of a looping home-screen banner pager by choosing one of four sections in a
 * shared layout, based on the type of the summary stored for that page's position. bindView hides
 * every section, then shows and fills the one that matches the type. The options are survey
 * progress (a delayed bar animation that runs once per refresh, plus colored dots set by
 * updateProgressDots), a service notice link, a personal summary card, or an image banner. The
 * schedule behind the progress section arrives separately through setSchedule and is read at bind
 * time and again when the animation ends. refresh swaps the content map and re-arms the animation,
 * and click handlers log analytics before opening the community screen or an in-app web page.
 */
package kr.lorrolin.efilcare.main.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.common.customview.ProgressBarAnimation;
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity;
import kr.lorrolin.efilcare.community.CommunityActivity;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.DelayedTask;
import kr.lorrolin.efilcare.util.PhoneTextUtils;
import kr.lorrolin.efilcare.data.local.UserRepository;
import kr.lorrolin.efilcare.data.remote.EfilCareAPI;
import kr.lorrolin.efilcare.data.remote.EfilCareService;
import kr.lorrolin.efilcare.data.local.model.user.User;
import kr.lorrolin.efilcare.data.remote.model.response.ScheduleResponse;
import kr.lorrolin.efilcare.data.remote.model.response.SummaryResponse;
import kr.lorrolin.efilcare.constant.CancerCode;
import kr.lorrolin.efilcare.constant.HomeTab;

/**
 * Pages are looked up in contents by the position bindView receives, not by the Integer values in
 * the item list.
 */
public final class MainTopMessageAdapter extends com.asksira.loopingviewpager.LoopingPagerAdapter<Integer> {
    private final HomePresenter presenter;
    /**
     * Summary per page position; keys must match the positions the pager passes to bindView.
     * refresh replaces the whole map.
     */
    private Map<Integer, SummaryResponse.Summary> contents;
    /**
     * Null until setSchedule is called; while it is null, every percent read below falls back to 0
     * and the animation stays pending.
     */
    private ScheduleResponse schedule;
    /**
     * Appended to the base URL and notice-list path to form the page opened from the service-guide
     * section.
     */
    private final String noticeId = "34";
    /**
     * True after construction and after refresh. It is cleared the first time a progress page is
     * bound while the schedule has a completion percent, so the bar animates once per refresh and
     * later binds draw the final value directly.
     */
    private boolean animationPending;
    /**
     * The context the pages are inflated and started from (the pager adapter's context).
     */
    private final Context c;

    /**
     * The Kotlin runtime checks below throw if the presenter, content map or item list is null;
     * the context is not checked. The animation starts armed.
     */
    public MainTopMessageAdapter(Context context, HomePresenter mPresenter, Map<Integer, SummaryResponse.Summary> mContentList, List<Integer> itemList, boolean autoAdvance) {
        super(context, itemList, autoAdvance);
        this.c = context;
        Intrinsics.checkParameterIsNotNull(mPresenter, "mPresenter");
        Intrinsics.checkParameterIsNotNull(mContentList, "mContentList");
        Intrinsics.checkParameterIsNotNull(itemList, "itemList");
        this.presenter = mPresenter;
        this.contents = mContentList;
        this.animationPending = true;
    }

    /**
     * Every page gets the same layout whatever ctrl and position are; bindView decides which
     * section of it is shown.
     */
    @Override
    protected View inflateView(int ctrl, ViewGroup container, int position) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        View view = LayoutInflater.from(c).inflate(R.layout.fragment_main_top_message, container, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(cont\u2026essage, container, false)");
        return view;
    }

    /**
     * Sections are tried against the HomeTab labels in the order PROGRESS, INFO, SUMMARY,
     * COMMUNITY, EVENT, and the first match wins. If none matches, the page stays blank apart from
     * the iv_event click listener, which is attached on every bind.
     */
    @Override
    protected void bindView(View convertView, int position, int direction) {
        Intrinsics.checkParameterIsNotNull(convertView, "convertView");
        // All four sections are hidden first so a view bound earlier for another type does not
        // keep its old section visible.
        View main_top_banner_service_guide = convertView.findViewById(R.id.main_top_banner_service_guide);
        Intrinsics.checkExpressionValueIsNotNull(main_top_banner_service_guide, "convertView.findViewById\u2026top_banner_service_guide)");
        ((LinearLayout) main_top_banner_service_guide).setVisibility(View.GONE);
        View main_top_banner_today_progress = convertView.findViewById(R.id.main_top_banner_today_progress);
        Intrinsics.checkExpressionValueIsNotNull(main_top_banner_today_progress, "convertView.findViewById\u2026op_banner_today_progress)");
        ((LinearLayout) main_top_banner_today_progress).setVisibility(View.GONE);
        View main_top_banner_summary = convertView.findViewById(R.id.main_top_banner_summary);
        Intrinsics.checkExpressionValueIsNotNull(main_top_banner_summary, "convertView.findViewById\u2026.main_top_banner_summary)");
        ((FrameLayout) main_top_banner_summary).setVisibility(View.GONE);
        View main_top_banner_event = convertView.findViewById(R.id.main_top_banner_event);
        Intrinsics.checkExpressionValueIsNotNull(main_top_banner_event, "convertView.findViewById\u2026id.main_top_banner_event)");
        ((LinearLayout) main_top_banner_event).setVisibility(View.GONE);
        Map<Integer, SummaryResponse.Summary> summary = this.contents;
        // A position with no entry in contents gives a null summary2, so its type is null in every
        // comparison below.
        SummaryResponse.Summary summary2 = summary.get(position);
        if (Intrinsics.areEqual((Object) (summary2 != null ? summary2.getType() : null), (Object) HomeTab.PROGRESS.getLabel())) {
            User currentUser = UserRepository.INSTANCE.getUser();
            // Progress is shown only when the current user exists and the survey flag is exactly
            // "Y"; otherwise this page shows no section at all.
            if (Intrinsics.areEqual((Object) (currentUser != null ? currentUser.getSurveyYN() : null), (Object) "Y")) {
                View main_top_banner_today_progress2 = convertView.findViewById(R.id.main_top_banner_today_progress);
                Intrinsics.checkExpressionValueIsNotNull(main_top_banner_today_progress2, "convertView.findViewById\u2026op_banner_today_progress)");
                ((LinearLayout) main_top_banner_today_progress2).setVisibility(View.VISIBLE);
                // The name line is filled only while isProfileAlive holds; otherwise it keeps
                // whatever text it already had.
                if (UserRepository.INSTANCE.isProfileAlive()) {
                    User user = UserRepository.INSTANCE.getUser();
                    // A null or empty nickname falls back to the not-found string resource.
                    String string = ((user != null ? user.getSvcNickname() : null) == null || (user != null ? user.getSvcNickname() : null).length() == 0) ? c.getString(R.string.community_nickname_not_found) : (user != null ? user.getSvcNickname() : null);
                    View tv_today_complete_name = convertView.findViewById(R.id.tv_today_complete_name);
                    Intrinsics.checkExpressionValueIsNotNull(tv_today_complete_name, "convertView.findViewById\u2026d.tv_today_complete_name)");
                    ((TextView) tv_today_complete_name).setText(string);
                }
                View main_top_banner_today_progress3 = convertView.findViewById(R.id.main_top_banner_today_progress);
                ((LinearLayout) main_top_banner_today_progress3).setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View view) {
                        Context context = MainTopMessageAdapter.this.c;
                        Intrinsics.checkExpressionValueIsNotNull(context, "context");
                        Context context2 = MainTopMessageAdapter.this.c;
                        String string2 = context2.getString(R.string.analytics_click_event_progress);
                        Intrinsics.checkExpressionValueIsNotNull(string2, "context.getString(R.stri\u2026ics_click_event_progress)");
                        Analytics.logBannerView(context, string2, null, 4, null);
                    }
                });
                // The percent text defaults to "0" when the schedule, main schedule or percent is
                // null; for example, a percent of 45 shows "45".
                ScheduleResponse schedule = this.schedule;
                String str = "0";
                if (schedule != null && schedule.getMainSchedule() != null) {
                    ScheduleResponse scheduleResponse = this.schedule;
                    ScheduleResponse.MainSchedule mainSchedule = scheduleResponse != null ? scheduleResponse.getMainSchedule() : null;
                    // mainSchedule is non-null here because the condition above checked
                    // getMainSchedule on the same schedule.
                    Integer surveyCompletePercent = mainSchedule.getSurveyCompletePercent();
                    if (surveyCompletePercent != null) {
                        str = String.valueOf(surveyCompletePercent.intValue());
                    }
                }
                View tv_today_complete_percent = convertView.findViewById(R.id.tv_today_complete_percent);
                Intrinsics.checkExpressionValueIsNotNull(tv_today_complete_percent, "convertView.findViewById\u2026v_today_complete_percent)");
                ((TextView) tv_today_complete_percent).setText(str);
                // The three colored dots start hidden. Only updateProgressDots reveals them, after
                // the animation ends or straight away on a non-animated bind, so they never appear
                // before the bar reaches its value.
                View iv_progress_dot_orange = convertView.findViewById(R.id.iv_progress_dot_orange);
                Intrinsics.checkExpressionValueIsNotNull(iv_progress_dot_orange, "convertView.findViewById\u2026d.iv_progress_dot_orange)");
                ((ImageView) iv_progress_dot_orange).setVisibility(View.GONE);
                View iv_progress_dot_blue = convertView.findViewById(R.id.iv_progress_dot_blue);
                Intrinsics.checkExpressionValueIsNotNull(iv_progress_dot_blue, "convertView.findViewById\u2026.id.iv_progress_dot_blue)");
                ((ImageView) iv_progress_dot_blue).setVisibility(View.GONE);
                View iv_progress_dot_yellow = convertView.findViewById(R.id.iv_progress_dot_yellow);
                Intrinsics.checkExpressionValueIsNotNull(iv_progress_dot_yellow, "convertView.findViewById\u2026d.iv_progress_dot_yellow)");
                ((ImageView) iv_progress_dot_yellow).setVisibility(View.GONE);
                ScheduleResponse scheduleResponse2 = this.schedule;
                ScheduleResponse.MainSchedule mainSchedule3;
                Integer surveyCompletePercent3;
                int currentPercent = (scheduleResponse2 != null && (mainSchedule3 = scheduleResponse2.getMainSchedule()) != null && (surveyCompletePercent3 = mainSchedule3.getSurveyCompletePercent()) != null) ? surveyCompletePercent3 : 0;
                // The plain dot shows for any nonzero percent; updateProgressDots hides it again
                // at exactly 100.
                if (currentPercent != 0) {
                    View iv_progress_dot = convertView.findViewById(R.id.iv_progress_dot);
                    Intrinsics.checkExpressionValueIsNotNull(iv_progress_dot, "convertView.findViewById\u2026ew>(R.id.iv_progress_dot)");
                    ((ImageView) iv_progress_dot).setVisibility(View.VISIBLE);
                } else {
                    View iv_progress_dot2 = convertView.findViewById(R.id.iv_progress_dot);
                    Intrinsics.checkExpressionValueIsNotNull(iv_progress_dot2, "convertView.findViewById\u2026ew>(R.id.iv_progress_dot)");
                    ((ImageView) iv_progress_dot2).setVisibility(View.GONE);
                }
                View progress_bar = convertView.findViewById(R.id.progress_bar);
                Intrinsics.checkExpressionValueIsNotNull(progress_bar, "convertView.findViewById(R.id.progress_bar)");
                ProgressBar progressBar = (ProgressBar) progress_bar;
                ScheduleResponse scheduleResponse3 = this.schedule;
                ScheduleResponse.MainSchedule mainSchedule4;
                Integer surveyCompletePercent4;
                // The animation runs from 1000 down to 1000 minus percent times 10, so 40% ends at
                // 600, 100% at 0 and 0% stays at 1000.
                int targetPercent = (scheduleResponse3 != null && (mainSchedule4 = scheduleResponse3.getMainSchedule()) != null && (surveyCompletePercent4 = mainSchedule4.getSurveyCompletePercent()) != null) ? surveyCompletePercent4 : 0;
                // The bar is drawn inverted: 1000 is empty, 0 is full.
                ProgressBarAnimation progressBarAnimation = new ProgressBarAnimation(progressBar, 1000.0f, 1000.0f - (float) targetPercent * 10);
                // Duration grows slowly with the percent: 700 × percent^0.17 ms. For example, 1%
                // gives 700 ms, 50% about 1361 ms, 100% about 1531 ms, and 0% gives 0 ms.
                double pow = Math.pow(targetPercent, 0.17d);
                double d = 700.0f;
                long duration = (long) (pow * d);
                progressBarAnimation.setDuration(duration);
                // When the animation ends, the schedule is read again rather than reusing
                // targetPercent, so a schedule set during the animation decides which dots appear.
                progressBarAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override // android.view.animation.Animation.AnimationListener
                    public void onAnimationEnd(Animation animation) {
                        MainTopMessageAdapter mainTopMessageAdapter = MainTopMessageAdapter.this;
                        ScheduleResponse schedule2 = mainTopMessageAdapter.schedule;
                        ScheduleResponse.MainSchedule mainSchedule6;
                        mainTopMessageAdapter.updateProgressDots((schedule2 != null && (mainSchedule6 = schedule2.getMainSchedule()) != null) ? mainSchedule6.getSurveyCompletePercent() : null, convertView);
                    }

                    @Override // android.view.animation.Animation.AnimationListener
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override // android.view.animation.Animation.AnimationListener
                    public void onAnimationStart(Animation animation) {
                    }
                });
                // The bar animates only on the first bind after construction or refresh that has a
                // known percent. Without a percent the flag stays set, so a later bind after
                // setSchedule can still animate.
                if (this.animationPending) {
                    ScheduleResponse scheduleResponse4 = this.schedule;
                    if (scheduleResponse4 != null) {
                        ScheduleResponse.MainSchedule mainSchedule5 = scheduleResponse4.getMainSchedule();
                        if ((mainSchedule5 != null ? mainSchedule5.getSurveyCompletePercent() : null) != null) {
                            // The flag is cleared before posting so that other progress pages
                            // bound within the 300 ms delay draw directly instead of queuing a
                            // second animation.
                            this.animationPending = false;
                            ProgressAnimationAction progressAnimationAction = new ProgressAnimationAction(convertView, progressBarAnimation);
                            // The animation starts 300 ms later through DelayedTask, and the
                            // returned handle is kept in the presenter's disposables collection.
                            this.presenter.getDisposables().add(DelayedTask.postDelayed(300L, progressAnimationAction));
                        }
                    }
                } else {
                    // Non-animated bind: the bar jumps straight to its end value (70% sets
                    // progress 300) and the dots are updated at once.
                    View progress_bar2 = convertView.findViewById(R.id.progress_bar);
                    Intrinsics.checkExpressionValueIsNotNull(progress_bar2, "convertView.findViewById\u2026ssBar>(R.id.progress_bar)");
                    ProgressBar progressBar2 = (ProgressBar) progress_bar2;
                    ScheduleResponse scheduleResponse5 = this.schedule;
                    ScheduleResponse.MainSchedule mainSchedule7;
                    Integer surveyCompletePercent7;
                    int shownPercent = (scheduleResponse5 != null && (mainSchedule7 = scheduleResponse5.getMainSchedule()) != null && (surveyCompletePercent7 = mainSchedule7.getSurveyCompletePercent()) != null) ? surveyCompletePercent7 : 0;
                    progressBar2.setProgress(1000 - shownPercent * 10);
                    ScheduleResponse scheduleResponse6 = this.schedule;
                    ScheduleResponse.MainSchedule mainSchedule8;
                    // The nullable percent is passed as is; updateProgressDots treats null the
                    // same as 0.
                    updateProgressDots((scheduleResponse6 != null && (mainSchedule8 = scheduleResponse6.getMainSchedule()) != null) ? mainSchedule8.getSurveyCompletePercent() : null, convertView);
                }
            }
        } else if (Intrinsics.areEqual((Object) (summary2 != null ? summary2.getType() : null), (Object) HomeTab.INFO.getLabel())) {
            // Service guide section: the only content is a click handler that opens the notice
            // page.
            View main_top_banner_service_guide2 = convertView.findViewById(R.id.main_top_banner_service_guide);
            Intrinsics.checkExpressionValueIsNotNull(main_top_banner_service_guide2, "convertView.findViewById\u2026top_banner_service_guide)");
            ((LinearLayout) main_top_banner_service_guide2).setVisibility(View.VISIBLE);
            View main_top_banner_service_guide3 = convertView.findViewById(R.id.main_top_banner_service_guide);
            ((LinearLayout) main_top_banner_service_guide3).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    Context context = MainTopMessageAdapter.this.c;
                    Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
                    Locale locale = Locale.getDefault();
                    Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
                    Context context2 = MainTopMessageAdapter.this.c;
                    String string2 = context2.getString(R.string.analytics_banner_event);
                    Intrinsics.checkExpressionValueIsNotNull(string2, "context.getString(R.string.analytics_banner_event)");
                    Context context3 = MainTopMessageAdapter.this.c;
                    Object[] objArr = {context3.getString(R.string.analytics_click_home_banner_service_info)};
                    String format = String.format(locale, string2, Arrays.copyOf(objArr, objArr.length));
                    Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(locale, format, *args)");
                    Analytics.logBannerView(context, format, null, 4, null);
                    // The URL is built twice, once for the log and once for the extra, from the
                    // same three parts, so both show the same value.
                    Intent intent = new Intent(MainTopMessageAdapter.this.c, WebViewActivity.class);
                    Logger.i(EfilCareAPI.INSTANCE.getEfilCareUrl() + EfilCareService.NOTICE_LIST_URL + MainTopMessageAdapter.this.noticeId);
                    intent.putExtra("WEBVIEW_TITLE", MainTopMessageAdapter.this.c.getString(R.string.notice_title));
                    intent.putExtra("WEBVIEW_URL", EfilCareAPI.INSTANCE.getEfilCareUrl() + EfilCareService.NOTICE_LIST_URL + MainTopMessageAdapter.this.noticeId);
                    intent.putExtra("WEBVIEW_HEADER", "");
                    MainTopMessageAdapter.this.c.startActivity(intent);
                }
            });
        } else if (Intrinsics.areEqual((Object) (summary2 != null ? summary2.getType() : null), (Object) HomeTab.SUMMARY.getLabel())) {
            // Summary card: status, date, nickname, day, count, disease labels and an image, all
            // taken from summary2 and the current user.
            View main_top_banner_summary2 = convertView.findViewById(R.id.main_top_banner_summary);
            Intrinsics.checkExpressionValueIsNotNull(main_top_banner_summary2, "convertView.findViewById\u2026.main_top_banner_summary)");
            ((FrameLayout) main_top_banner_summary2).setVisibility(View.VISIBLE);
            // Both disease lines are made visible again because the ETC/NA/NONE case below hides
            // them, and a view bound that way earlier would otherwise keep them hidden.
            View tv_disease_ = convertView.findViewById(R.id.tv_disease_0);
            Intrinsics.checkExpressionValueIsNotNull(tv_disease_, "convertView.findViewById\u2026tView>(R.id.tv_disease_0)");
            ((TextView) tv_disease_).setVisibility(View.VISIBLE);
            View tv_disease_2 = convertView.findViewById(R.id.tv_disease_1);
            Intrinsics.checkExpressionValueIsNotNull(tv_disease_2, "convertView.findViewById\u2026tView>(R.id.tv_disease_1)");
            ((TextView) tv_disease_2).setVisibility(View.VISIBLE);
            View tv_status = convertView.findViewById(R.id.tv_status);
            Intrinsics.checkExpressionValueIsNotNull(tv_status, "convertView.findViewById<TextView>(R.id.tv_status)");
            ((TextView) tv_status).setText(this.c.getString(R.string.main_top_summary_7));
            View tv_date = convertView.findViewById(R.id.tv_date);
            Intrinsics.checkExpressionValueIsNotNull(tv_date, "convertView.findViewById<TextView>(R.id.tv_date)");
            ((TextView) tv_date).setText(summary2.getToday());
            User summaryUser = UserRepository.INSTANCE.getUser();
            // Same nickname rule as the progress section: null or empty falls back to the
            // not-found string.
            String string6 = ((summaryUser != null ? summaryUser.getSvcNickname() : null) == null || (summaryUser != null ? summaryUser.getSvcNickname() : null).length() == 0) ? this.c.getString(R.string.community_nickname_not_found) : (summaryUser != null ? summaryUser.getSvcNickname() : null);
            View tv_nickname = convertView.findViewById(R.id.tv_nickname);
            Intrinsics.checkExpressionValueIsNotNull(tv_nickname, "convertView.findViewById\u2026xtView>(R.id.tv_nickname)");
            ((TextView) tv_nickname).setText(string6);
            StringCompanionObject stringCompanionObject2 = StringCompanionObject.INSTANCE;
            Locale locale2 = Locale.getDefault();
            Intrinsics.checkExpressionValueIsNotNull(locale2, "Locale.getDefault()");
            // main_top_summary_day is used as a format string with the summary's day as its single
            // argument, formatted in the default locale.
            String string7 = this.c.getString(R.string.main_top_summary_day);
            Intrinsics.checkExpressionValueIsNotNull(string7, "context.getString(R.string.main_top_summary_day)");
            Object[] objArr2 = {summary2.getDay()};
            String format2 = String.format(locale2, string7, Arrays.copyOf(objArr2, objArr2.length));
            Intrinsics.checkExpressionValueIsNotNull(format2, "java.lang.String.format(locale, format, *args)");
            View tv_day = convertView.findViewById(R.id.tv_day);
            Intrinsics.checkExpressionValueIsNotNull(tv_day, "convertView.findViewById<TextView>(R.id.tv_day)");
            ((TextView) tv_day).setText(format2);
            // A null count is shown as a formatted 0.
            String count = PhoneTextUtils.INSTANCE.formatNumber(summary2.getCount() == null ? 0L : summary2.getCount().longValue());
            View tv_count = convertView.findViewById(R.id.tv_count);
            Intrinsics.checkExpressionValueIsNotNull(tv_count, "convertView.findViewById<TextView>(R.id.tv_count)");
            ((TextView) tv_count).setText(count);
            View tv_nickname2 = convertView.findViewById(R.id.tv_nickname2);
            Intrinsics.checkExpressionValueIsNotNull(tv_nickname2, "convertView.findViewById\u2026tView>(R.id.tv_nickname2)");
            TextView textView = (TextView) tv_nickname2;
            StringCompanionObject stringCompanionObject3 = StringCompanionObject.INSTANCE;
            Locale locale3 = Locale.getDefault();
            Intrinsics.checkExpressionValueIsNotNull(locale3, "Locale.getDefault()");
            // main_top_summary_4 is formatted with the resolved nickname (or its fallback) for the
            // second nickname line.
            String string8 = this.c.getString(R.string.main_top_summary_4);
            Intrinsics.checkExpressionValueIsNotNull(string8, "context.getString(R.string.main_top_summary_4)");
            Object[] objArr3 = {string6};
            String format3 = String.format(locale3, string8, Arrays.copyOf(objArr3, objArr3.length));
            Intrinsics.checkExpressionValueIsNotNull(format3, "java.lang.String.format(locale, format, *args)");
            textView.setText(format3);
            String disease = summary2.getDisease();
            // The disease code is mapped to its label in tv_disease_0. A code that matches no case
            // leaves tv_disease_0 with the text it already had, and tv_disease_1 is never given
            // text here.
            if (Intrinsics.areEqual((Object) disease, (Object) CancerCode.BC.getLabel())) {
                View tv_disease_0 = convertView.findViewById(R.id.tv_disease_0);
                Intrinsics.checkExpressionValueIsNotNull(tv_disease_0, "convertView.findViewById\u2026tView>(R.id.tv_disease_0)");
                ((TextView) tv_disease_0).setText(this.c.getString(R.string.side_disease_bc));
            } else if (Intrinsics.areEqual((Object) disease, (Object) CancerCode.CC.getLabel())) {
                View tv_disease_02 = convertView.findViewById(R.id.tv_disease_0);
                Intrinsics.checkExpressionValueIsNotNull(tv_disease_02, "convertView.findViewById\u2026tView>(R.id.tv_disease_0)");
                ((TextView) tv_disease_02).setText(this.c.getString(R.string.side_disease_cc));
            } else if (Intrinsics.areEqual((Object) disease, (Object) CancerCode.CG.getLabel())) {
                View tv_disease_03 = convertView.findViewById(R.id.tv_disease_0);
                Intrinsics.checkExpressionValueIsNotNull(tv_disease_03, "convertView.findViewById\u2026tView>(R.id.tv_disease_0)");
                ((TextView) tv_disease_03).setText(this.c.getString(R.string.side_disease_cg));
            } else if (Intrinsics.areEqual((Object) disease, (Object) CancerCode.CL.getLabel())) {
                View tv_disease_04 = convertView.findViewById(R.id.tv_disease_0);
                Intrinsics.checkExpressionValueIsNotNull(tv_disease_04, "convertView.findViewById\u2026tView>(R.id.tv_disease_0)");
                ((TextView) tv_disease_04).setText(this.c.getString(R.string.side_disease_cl));
            } else if (Intrinsics.areEqual((Object) disease, (Object) CancerCode.GC.getLabel())) {
                View tv_disease_05 = convertView.findViewById(R.id.tv_disease_0);
                Intrinsics.checkExpressionValueIsNotNull(tv_disease_05, "convertView.findViewById\u2026tView>(R.id.tv_disease_0)");
                ((TextView) tv_disease_05).setText(this.c.getString(R.string.side_disease_gc_0));
            } else if (Intrinsics.areEqual((Object) disease, (Object) CancerCode.HM.getLabel())) {
                View tv_disease_06 = convertView.findViewById(R.id.tv_disease_0);
                Intrinsics.checkExpressionValueIsNotNull(tv_disease_06, "convertView.findViewById\u2026tView>(R.id.tv_disease_0)");
                ((TextView) tv_disease_06).setText(this.c.getString(R.string.side_disease_hm_0));
            } else if (Intrinsics.areEqual((Object) disease, (Object) CancerCode.TC.getLabel())) {
                View tv_disease_07 = convertView.findViewById(R.id.tv_disease_0);
                Intrinsics.checkExpressionValueIsNotNull(tv_disease_07, "convertView.findViewById\u2026tView>(R.id.tv_disease_0)");
                ((TextView) tv_disease_07).setText(this.c.getString(R.string.side_disease_tc));
            } else if (Intrinsics.areEqual((Object) disease, (Object) CancerCode.OC.getLabel())) {
                View tv_disease_08 = convertView.findViewById(R.id.tv_disease_0);
                Intrinsics.checkExpressionValueIsNotNull(tv_disease_08, "convertView.findViewById\u2026tView>(R.id.tv_disease_0)");
                ((TextView) tv_disease_08).setText(this.c.getString(R.string.side_disease_oc_0));
            } else if (Intrinsics.areEqual((Object) disease, (Object) CancerCode.ETC.getLabel()) || Intrinsics.areEqual((Object) disease, (Object) CancerCode.NA.getLabel()) || Intrinsics.areEqual((Object) disease, (Object) CancerCode.NONE.getLabel())) {
                View tv_disease_09 = convertView.findViewById(R.id.tv_disease_0);
                Intrinsics.checkExpressionValueIsNotNull(tv_disease_09, "convertView.findViewById\u2026tView>(R.id.tv_disease_0)");
                ((TextView) tv_disease_09).setVisibility(View.GONE);
                View tv_disease_1 = convertView.findViewById(R.id.tv_disease_1);
                Intrinsics.checkExpressionValueIsNotNull(tv_disease_1, "convertView.findViewById\u2026tView>(R.id.tv_disease_1)");
                ((TextView) tv_disease_1).setVisibility(View.GONE);
                View tv_status2 = convertView.findViewById(R.id.tv_status);
                Intrinsics.checkExpressionValueIsNotNull(tv_status2, "convertView.findViewById<TextView>(R.id.tv_status)");
                ((TextView) tv_status2).setText(this.c.getString(R.string.main_top_summary_8));
            }
            // The same center-crop options are built for every image banner in this method.
            RequestOptions requestOptions = new RequestOptions().centerCrop().transforms(new CenterCrop());
            Intrinsics.checkExpressionValueIsNotNull(requestOptions, "RequestOptions()\n       \u2026.transforms(CenterCrop())");
            View iv_summary = convertView.findViewById(R.id.iv_summary);
            Intrinsics.checkExpressionValueIsNotNull(iv_summary, "convertView.findViewById\u2026ageView>(R.id.iv_summary)");
            // Glide loads the summary's image link using the image view's own context, so the
            // request follows that view's lifecycle.
            Glide.with(((ImageView) iv_summary).getContext()).load(summary2.getImageLink()).apply(requestOptions).into((ImageView) iv_summary);
        } else if (Intrinsics.areEqual((Object) (summary2 != null ? summary2.getType() : null), (Object) HomeTab.COMMUNITY.getLabel())) {
            // COMMUNITY and EVENT show the same image banner; they differ only in where a tap on
            // iv_event leads.
            View main_top_banner_event2 = convertView.findViewById(R.id.main_top_banner_event);
            Intrinsics.checkExpressionValueIsNotNull(main_top_banner_event2, "convertView.findViewById\u2026id.main_top_banner_event)");
            ((LinearLayout) main_top_banner_event2).setVisibility(View.VISIBLE);
            RequestOptions requestOptions2 = new RequestOptions().centerCrop().transforms(new CenterCrop());
            Intrinsics.checkExpressionValueIsNotNull(requestOptions2, "RequestOptions()\n       \u2026.transforms(CenterCrop())");
            View iv_event = convertView.findViewById(R.id.iv_event);
            Intrinsics.checkExpressionValueIsNotNull(iv_event, "convertView.findViewById<ImageView>(R.id.iv_event)");
            Glide.with(((ImageView) iv_event).getContext()).load(summary2.getImageLink()).apply(requestOptions2).into((ImageView) convertView.findViewById(R.id.iv_event));
        } else if (Intrinsics.areEqual((Object) (summary2 != null ? summary2.getType() : null), (Object) HomeTab.EVENT.getLabel())) {
            View main_top_banner_event3 = convertView.findViewById(R.id.main_top_banner_event);
            Intrinsics.checkExpressionValueIsNotNull(main_top_banner_event3, "convertView.findViewById\u2026id.main_top_banner_event)");
            ((LinearLayout) main_top_banner_event3).setVisibility(View.VISIBLE);
            RequestOptions requestOptions3 = new RequestOptions().centerCrop().transforms(new CenterCrop());
            Intrinsics.checkExpressionValueIsNotNull(requestOptions3, "RequestOptions()\n       \u2026.transforms(CenterCrop())");
            View iv_event2 = convertView.findViewById(R.id.iv_event);
            Intrinsics.checkExpressionValueIsNotNull(iv_event2, "convertView.findViewById<ImageView>(R.id.iv_event)");
            Glide.with(((ImageView) iv_event2).getContext()).load(summary2.getImageLink()).apply(requestOptions3).into((ImageView) convertView.findViewById(R.id.iv_event));
        }
        ((ImageView) convertView.findViewById(R.id.iv_event)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                String str2;
                Context context = MainTopMessageAdapter.this.c;
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                StringCompanionObject stringCompanionObject4 = StringCompanionObject.INSTANCE;
                Locale locale4 = Locale.getDefault();
                Intrinsics.checkExpressionValueIsNotNull(locale4, "Locale.getDefault()");
                Context context5 = MainTopMessageAdapter.this.c;
                String string9 = context5.getString(R.string.analytics_banner_event);
                Intrinsics.checkExpressionValueIsNotNull(string9, "context.getString(R.string.analytics_banner_event)");
                // The analytics label is analytics_banner_event formatted with the summary's
                // description, which is null when there is no summary.
                Object[] objArr4 = {summary2 != null ? summary2.getDescription() : null};
                String format5 = String.format(locale4, string9, Arrays.copyOf(objArr4, objArr4.length));
                Intrinsics.checkExpressionValueIsNotNull(format5, "java.lang.String.format(locale, format, *args)");
                Analytics.logBannerView(context, format5, null, 4, null);
                SummaryResponse.Summary summary3 = summary2;
                // COMMUNITY opens CommunityActivity in a new task. Every other type opens
                // eventLink in the web view with CLEAR_TOP, and when the link is null or empty the
                // tap only logs.
                if (Intrinsics.areEqual((Object) (summary3 != null ? summary3.getType() : null), (Object) HomeTab.COMMUNITY.getLabel())) {
                    Intent intent2 = new Intent(MainTopMessageAdapter.this.c, CommunityActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainTopMessageAdapter.this.c.startActivity(intent2);
                } else if (Intrinsics.areEqual((Object) (summary3 != null ? summary3.getType() : null), (Object) HomeTab.EVENT.getLabel())) {
                    // summary2 is non-null in this branch and the next because its type matched a
                    // label.
                    String eventLink = summary2.getEventLink();
                    if (!(eventLink == null || eventLink.length() == 0)) {
                        Intent intent3 = new Intent(MainTopMessageAdapter.this.c, WebViewActivity.class);
                        intent3.putExtra("WEBVIEW_URL", summary2.getEventLink());
                        intent3.putExtra("WEBVIEW_HEADER", "");
                        intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        MainTopMessageAdapter.this.c.startActivity(intent3);
                    }
                } else if (Intrinsics.areEqual((Object) (summary3 != null ? summary3.getType() : null), (Object) HomeTab.INFO.getLabel())) {
                    String eventLink2 = summary2.getEventLink();
                    if (!(eventLink2 == null || eventLink2.length() == 0)) {
                        Intent intent4 = new Intent(MainTopMessageAdapter.this.c, WebViewActivity.class);
                        intent4.putExtra("WEBVIEW_URL", summary2.getEventLink());
                        intent4.putExtra("WEBVIEW_HEADER", "");
                        intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        MainTopMessageAdapter.this.c.startActivity(intent4);
                    }
                } else {
                    // Fallback for any other type and for a missing summary; with no summary the
                    // link is null and nothing opens.
                    String eventLink3 = summary3 != null ? summary3.getEventLink() : null;
                    if (!(eventLink3 == null || eventLink3.length() == 0)) {
                        Intent intent5 = new Intent(MainTopMessageAdapter.this.c, WebViewActivity.class);
                        SummaryResponse.Summary summary4 = summary2;
                        if (summary4 != null) {
                            str2 = summary4.getEventLink();
                        } else {
                            str2 = null;
                        }
                        intent5.putExtra("WEBVIEW_URL", str2);
                        intent5.putExtra("WEBVIEW_HEADER", "");
                        intent5.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        MainTopMessageAdapter.this.c.startActivity(intent5);
                    }
                }
            }
        });
    }

    /**
     * A null percent counts as 0. At 0 the three colored dots are hidden; at exactly 100 all three
     * are shown and the plain dot is hidden. Any other value hides the three and leaves the plain
     * dot as bindView set it, so 55 keeps only the plain dot visible.
     */
    public final void updateProgressDots(Integer i, View view) {
        Intrinsics.checkParameterIsNotNull(view, "convertView");
        if ((i != null ? i.intValue() : 0) == 0) {
            View iv_progress_dot_orange = view.findViewById(R.id.iv_progress_dot_orange);
            Intrinsics.checkExpressionValueIsNotNull(iv_progress_dot_orange, "convertView.findViewById\u2026d.iv_progress_dot_orange)");
            ((ImageView) iv_progress_dot_orange).setVisibility(View.GONE);
            View iv_progress_dot_blue = view.findViewById(R.id.iv_progress_dot_blue);
            Intrinsics.checkExpressionValueIsNotNull(iv_progress_dot_blue, "convertView.findViewById\u2026.id.iv_progress_dot_blue)");
            ((ImageView) iv_progress_dot_blue).setVisibility(View.GONE);
            View iv_progress_dot_yellow = view.findViewById(R.id.iv_progress_dot_yellow);
            Intrinsics.checkExpressionValueIsNotNull(iv_progress_dot_yellow, "convertView.findViewById\u2026d.iv_progress_dot_yellow)");
            ((ImageView) iv_progress_dot_yellow).setVisibility(View.GONE);
        } else if ((i != null ? i.intValue() : 0) == 100) {
            View iv_progress_dot_orange2 = view.findViewById(R.id.iv_progress_dot_orange);
            Intrinsics.checkExpressionValueIsNotNull(iv_progress_dot_orange2, "convertView.findViewById\u2026d.iv_progress_dot_orange)");
            ((ImageView) iv_progress_dot_orange2).setVisibility(View.VISIBLE);
            View iv_progress_dot_blue2 = view.findViewById(R.id.iv_progress_dot_blue);
            Intrinsics.checkExpressionValueIsNotNull(iv_progress_dot_blue2, "convertView.findViewById\u2026.id.iv_progress_dot_blue)");
            ((ImageView) iv_progress_dot_blue2).setVisibility(View.VISIBLE);
            View iv_progress_dot_yellow2 = view.findViewById(R.id.iv_progress_dot_yellow);
            Intrinsics.checkExpressionValueIsNotNull(iv_progress_dot_yellow2, "convertView.findViewById\u2026d.iv_progress_dot_yellow)");
            ((ImageView) iv_progress_dot_yellow2).setVisibility(View.VISIBLE);
            View iv_progress_dot3 = view.findViewById(R.id.iv_progress_dot);
            Intrinsics.checkExpressionValueIsNotNull(iv_progress_dot3, "convertView.findViewById\u2026ew>(R.id.iv_progress_dot)");
            ((ImageView) iv_progress_dot3).setVisibility(View.GONE);
        } else {
            View iv_progress_dot_orange6 = view.findViewById(R.id.iv_progress_dot_orange);
            Intrinsics.checkExpressionValueIsNotNull(iv_progress_dot_orange6, "convertView.findViewById\u2026d.iv_progress_dot_orange)");
            ((ImageView) iv_progress_dot_orange6).setVisibility(View.GONE);
            View iv_progress_dot_blue6 = view.findViewById(R.id.iv_progress_dot_blue);
            Intrinsics.checkExpressionValueIsNotNull(iv_progress_dot_blue6, "convertView.findViewById\u2026.id.iv_progress_dot_blue)");
            ((ImageView) iv_progress_dot_blue6).setVisibility(View.GONE);
            View iv_progress_dot_yellow6 = view.findViewById(R.id.iv_progress_dot_yellow);
            Intrinsics.checkExpressionValueIsNotNull(iv_progress_dot_yellow6, "convertView.findViewById\u2026d.iv_progress_dot_yellow)");
            ((ImageView) iv_progress_dot_yellow6).setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the content map and the item list and re-arms the animation, so the next progress
     * page bound animates again. The stored schedule is kept.
     */
    public final void refresh(Map<Integer, SummaryResponse.Summary> contentList, List<Integer> itemList) {
        Intrinsics.checkParameterIsNotNull(contentList, "contentList");
        Intrinsics.checkParameterIsNotNull(itemList, "itemList");
        this.animationPending = true;
        this.contents = contentList;
        // contents is swapped before setItemList so any rebinding the base class triggers reads
        // the new map.
        setItemList(itemList);
    }

    /**
     * Only stores the response and redraws nothing: pages show it on their next bind.
     * animationPending is not reset here.
     */
    public final void setSchedule(ScheduleResponse scheduleResponse) {
        Intrinsics.checkParameterIsNotNull(scheduleResponse, "scheduleResponse");
        this.schedule = scheduleResponse;
    }
}
