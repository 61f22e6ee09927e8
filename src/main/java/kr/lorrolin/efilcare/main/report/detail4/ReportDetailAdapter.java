/*
 * Shows exercise report cards in a RecyclerView, one card per entry of a three-level list, with an
 * optional "more" footer after the last card. Each card entry holds groups of records. Every group
 * becomes one inflated row showing a date, a time, the total duration, a subject, a record count
 * and hashtagged names, plus a popup menu that can delete the group. The footer button asks the
 * fragment's presenter for page getPageNumber() + 1, and addPage appends the new cards and
 * advances that counter. addPage does not refresh the list itself; setShowFooter does, through
 * notifyDataSetChanged.
 */
package kr.lorrolin.efilcare.main.report.detail4;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.config.BaseViewHolder;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.DateUtils;
import kr.lorrolin.efilcare.constant.HealthRecordKind;
import kr.lorrolin.efilcare.constant.ListViewType;
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse;
import kr.lorrolin.efilcare.main.report.FooterViewHolder;
import kr.lorrolin.efilcare.main.report.ReportFragment;
import kr.lorrolin.efilcare.main.report.ReportPresenter2;

public final class ReportDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Activity activity;
    private final ReportFragment fragment;
    /**
     * Outer index is the adapter position (one card), middle index is one row inside that card,
     * and the inner list holds the records of that row. The first record of a row supplies its
     * timestamp, subject and delete code. The constructor and setExerciseData store the caller's
     * list reference, and addPage appends into it, so that list must accept add.
     */
    private List<List<List<ReportDetailResponse.Report.Data>>> exerciseData;

    /**
     * Counts the pages appended by addPage since the last resetPageNumber; the footer requests the
     * next one.
     */
    private int pageNumber;
    /**
     * When true, getItemCount reports one extra position after the last card, and that position
     * binds as the footer.
     */
    private boolean showFooter;

    public ReportDetailAdapter(ReportFragment fragment, RecyclerView recyclerView, Activity activity,
                        List<List<List<ReportDetailResponse.Report.Data>>> dataExercise) {
        this.fragment = fragment;
        this.activity = activity;
        exerciseData = dataExercise;
    }

    public final Activity getActivity() {
        return activity;
    }

    public final ReportFragment getFragment() {
        return fragment;
    }

    /**
     * The footer code gets the footer layout in a FooterViewHolder; every other view type gets the
     * exercise card layout in a plain BaseViewHolder.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewTypeInequality) {
        BaseViewHolder viewHolder;
        if (viewTypeInequality == ListViewType.TYPE_FOOTER.getCode()) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_report_detail_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_report_detail_card_exercise, parent, false);
            viewHolder = new BaseViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        // Button visible and spinner hidden are set again on each bind because footer holders are
        // reused. A click swaps them and requests the next page. If the fragment or presenter is
        // null, no request is made and the spinner stays shown.
        if (baseViewHolder instanceof FooterViewHolder) {

            ((Button) baseViewHolder.findCachedViewById(ViewIds.btn_more_report)).setText(activity.getString(R.string.report_detail_more_report_exercise));
            ((Button) baseViewHolder.findCachedViewById(ViewIds.btn_more_report)).setVisibility(View.VISIBLE);
            ((ProgressBar) baseViewHolder.findCachedViewById(ViewIds.more_report_progressbar)).setVisibility(View.GONE);
            ((Button) baseViewHolder.findCachedViewById(ViewIds.btn_more_report)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((Button) baseViewHolder.findCachedViewById(ViewIds.btn_more_report)).setVisibility(View.GONE);
                            ((ProgressBar) baseViewHolder.findCachedViewById(ViewIds.more_report_progressbar)).setVisibility(View.VISIBLE);
                            ReportFragment fragment = getFragment();
                            if (fragment != null) {
                                ReportPresenter2 presenter = fragment.getPresenter();
                                if (presenter != null) {
                                    presenter.loadReportDetail(HealthRecordKind.EXERCISE, getPageNumber() + 1);
                                }
                            }
                        }
                    }
            );

        } else {
            // "HH" is the 24-hour field, so server times are read on a 24-hour clock.
            SimpleDateFormat dateFormatFromServer = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // Display patterns come from string resources, so the date layout can differ by
            // locale.
            SimpleDateFormat dateFormatToShow = new SimpleDateFormat(activity.getString(R.string.report_detail_date_format), Locale.getDefault());
            SimpleDateFormat timeFormatToShow = new SimpleDateFormat(activity.getString(R.string.report_detail_time_format), Locale.getDefault());

            ((LinearLayout) baseViewHolder.findCachedViewById(ViewIds.report_card_exercise_date_layout)).removeAllViews();//refresh
            for (List<ReportDetailResponse.Report.Data> exercise : exerciseData.get(position)) {

                Date date;
                // If reading or parsing the first record's timestamp throws, the row falls back to
                // the current time and still renders.
                try {
                    date = dateFormatFromServer.parse(exercise.get(0).getCreateAt());
                } catch (Exception e) {
                    date = new Date();
                }

                final View exerciseDateView = View.inflate(activity, R.layout.layout_report_detail_card_exercise_date, null);

                //Date
                TextView report_detail_left_date = exerciseDateView.findViewById(R.id.report_detail_left_date);
                report_detail_left_date.setText(dateFormatToShow.format(date));
                //Time
                TextView report_detail_right_time = exerciseDateView.findViewById(R.id.report_detail_right_time);
                // The time label takes epoch milliseconds and is formatted by DateUtils, not by
                // the time pattern built above.
                report_detail_right_time.setText(DateUtils.formatTodayTime(date.getTime()));

                ImageButton btn_report_detail_menu = exerciseDateView.findViewById(R.id.btn_report_detail_menu);
                // The popup is built anew on each click, from menu_report, anchored on this row's
                // menu button.
                btn_report_detail_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImageButton btn_report_detail_menu = exerciseDateView.findViewById(ViewIds.btn_report_detail_menu);
                        PopupMenu popupMenu = new PopupMenu(btn_report_detail_menu.getContext(), exerciseDateView.findViewById(ViewIds.btn_report_detail_menu));
                        MenuInflater inflater = new MenuInflater(getActivity());
                        inflater.inflate(R.menu.menu_report, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Only menu_01 acts: it logs an analytics event formatted with the
                                // exercise screen name, then deletes the whole row through the
                                // presenter using the first record's code. The listener returns
                                // false for every item.
                                if (item.getItemId() == R.id.menu_01) {
                                    Analytics.logEvent(getActivity(), String.format(Locale.getDefault(),
                                            getActivity().getString(R.string.analytics_click_report_delete),
                                            getActivity().getString(R.string.analytics_screen_report_exercies)));
                                    ReportFragment fragment = getFragment();
                                    if (fragment != null) {
                                        ReportPresenter2 presenter = fragment.getPresenter();
                                        if (presenter != null) {
                                            presenter.deleteReport(HealthRecordKind.EXERCISE, exercise.get(0).getCode());
                                        }
                                    }
                                }
                                return false;
                            }
                        });

                        // Skips showing the popup while the activity is finishing, since its
                        // window may already be going away.
                        if (!getActivity().isFinishing()) {
                            popupMenu.show();
                        }
                    }
                });

                // Sums the first detail entry of each record, read as whole minutes; a non-numeric
                // entry throws NumberFormatException out of onBindViewHolder. For example, 45 and
                // 30 give 75, so hour 1 with 15 minutes uses format 4. A total of 120 gives hour 2
                // with 0 minutes and uses format 3. A total of 40 gives hour 0 and uses format 5
                // with 40.
                int exerciseTotalMinutes = 0;
                for (ReportDetailResponse.Report.Data data : exercise) {
                    int exerciseMinutes = Integer.parseInt(data.getDetail().get(0));
                    exerciseTotalMinutes += exerciseMinutes;
                }
                int exerciseHour = exerciseTotalMinutes / 60;
                if (exerciseHour == 0) {//Minutes
                    TextView report_exercise_detail_1 = exerciseDateView.findViewById(R.id.report_exercise_detail_1);
                    report_exercise_detail_1.setText(String.format(getActivity().getString(R.string.report_detail_card_exercise_5), exerciseTotalMinutes % 60));

                } else {
                    int exerciseMinutes = exerciseTotalMinutes % 60;
                    if (exerciseMinutes == 0) {//Hour
                        TextView report_exercise_detail_1 = exerciseDateView.findViewById(R.id.report_exercise_detail_1);
                        report_exercise_detail_1.setText(String.format(getActivity().getString(R.string.report_detail_card_exercise_3), exerciseHour));
                    } else {//Hour + Minutes

                        TextView report_exercise_detail_1 = exerciseDateView.findViewById(R.id.report_exercise_detail_1);
                        report_exercise_detail_1.setText(String.format(getActivity().getString(R.string.report_detail_card_exercise_4), exerciseHour, exerciseMinutes % 60));

                    }
                }
                TextView report_exercise_detail_subject = exerciseDateView.findViewById(R.id.report_exercise_detail_subject);
                // The subject is the second detail entry of the row's first record.
                report_exercise_detail_subject.setText(exercise.get(0).getDetail().get(1));

                //exerciseCount
                TextView report_exercise_detail_2 = exerciseDateView.findViewById(R.id.report_exercise_detail_2);
                // The count shown is the number of records in this row.
                report_exercise_detail_2.setText(String.format(getActivity().getString(R.string.report_detail_card_exercise_2), exercise.size()));

                //exerciseNames
                String exerciseNames = "";
                for (ReportDetailResponse.Report.Data data : exercise) {
                    exerciseNames += "#" + data.getExercise() + "  ";
                }
                TextView exerciseNamesView = exerciseDateView.findViewById(R.id.report_exercise_detail_3);
                exerciseNamesView.setText(exerciseNames);

                // Both folder layouts are hidden, so rows never show an expand or collapse
                // control.
                LinearLayout folder_open_layout = exerciseDateView.findViewById(R.id.folder_open_layout);
                folder_open_layout.setVisibility(View.GONE);

                LinearLayout folder_close_layout = exerciseDateView.findViewById(R.id.folder_close_layout);
                folder_close_layout.setVisibility(View.GONE);

                ((LinearLayout) baseViewHolder.findCachedViewById(ViewIds.report_card_exercise_date_layout)).addView(exerciseDateView);
            }
        }
    }

    /**
     * Resets only the counter; the cards already held stay in the list.
     */
    public final void resetPageNumber() {
        pageNumber = 0;
    }

    public final int getPageNumber() {
        return pageNumber;
    }

    @Override
    public int getItemCount() {
        // Adds one position for the footer only while showFooter is true.
        return exerciseData.size() + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last card is the footer; it is only requested when showFooter
        // makes getItemCount include it.
        return position == exerciseData.size() ? ListViewType.TYPE_FOOTER.getCode() : ListViewType.TYPE_ITEM.getCode();
    }

    /**
     * Advances the counter even when extraData is empty, so the next footer click asks for the
     * following page. It appends into the current list and does not notify, so the rows appear on
     * the next refresh, such as the one in setShowFooter.
     */
    public final void addPage(List<List<List<ReportDetailResponse.Report.Data>>> extraData) {
        pageNumber++;
        for (List<List<ReportDetailResponse.Report.Data>> exerciseItem : extraData) {
            exerciseData.add(exerciseItem);
        }
    }

    public final void setShowFooter(boolean flag) {
        showFooter = flag;
        // Refreshes every position, which also shows cards appended by addPage since the last
        // refresh.
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference without notifying and without touching pageNumber; later addPage
     * calls append into this new list.
     */
    public final void setExerciseData(List<List<List<ReportDetailResponse.Report.Data>>> exerciseData) {
        this.exerciseData = exerciseData;
    }
}
