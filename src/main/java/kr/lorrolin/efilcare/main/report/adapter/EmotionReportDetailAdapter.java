/*
 * Binds emotion report entries to a RecyclerView as expandable cards, with an optional trailing
 * "load more" footer row. getItemCount adds the footer slot only while the base adapter reports
 * more pages, and onCreateViewHolder inflates either the footer or the emotion card layout by view
 * type. onBindViewHolder fills each card with its date, time, three scores, note, image and fold
 * state. It also wires clicks back to the fragment's presenter, which loads the next page or
 * deletes a report. The item list, each item's open flag, the page count and the activity are held
 * by the base adapter and read through its getters.
 */
package kr.lorrolin.efilcare.main.report.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.common.customview.imagezoom.ImageZoomDialog;
import kr.lorrolin.efilcare.constant.HealthRecordKind;
import kr.lorrolin.efilcare.constant.ListViewType;
import kr.lorrolin.efilcare.config.BaseViewHolder;
import kr.lorrolin.efilcare.config.TagUtils;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.DateUtils;
import kr.lorrolin.efilcare.util.HtmlUtils;
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse;
import kr.lorrolin.efilcare.main.report.FooterViewHolder;
import kr.lorrolin.efilcare.main.report.ReportFragment;
import kr.lorrolin.efilcare.main.report.ReportPresenter2;
import kr.lorrolin.efilcare.main.report.detail2.ReportDetailAdapter;

/**
 * Adds only the emotion-specific layouts and binding; the listener, activity, items, hasMore flag
 * and page count all come from ReportDetailAdapter.
 */
public final class EmotionReportDetailAdapter extends ReportDetailAdapter<BaseViewHolder> {

    public EmotionReportDetailAdapter(@Nullable ReportFragment listener, @NotNull RecyclerView recyclerView,
                                      @NotNull Activity activity,
                                      @NotNull List<ReportDetailResponse.Report.Data> data) {
        super(listener, recyclerView, activity, data);
    }

    @Override
    public int getItemCount() {
        // With 10 items and more pages available this returns 11, and position 10 is the footer;
        // without more pages it returns 10 and no footer row exists.
        return super.getItems().size() + (super.getHasMore() ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(@NotNull final BaseViewHolder holder, final int position) {

        // The button and spinner states are reset on every bind because a recycled footer may
        // still show the spinner from an earlier click.
        if (holder instanceof FooterViewHolder) {
            ((Button) holder.findCachedView(ViewIds.btn_more_report)).setText(super.getActivity().getString(R.string.report_detail_more_report_emotion));
            ((Button) holder.findCachedView(ViewIds.btn_more_report)).setVisibility(View.VISIBLE);
            ((ProgressBar) holder.findCachedView(ViewIds.more_report_progressbar)).setVisibility(View.GONE);

            ((Button) holder.findCachedView(ViewIds.btn_more_report)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ((Button) holder.findCachedView(ViewIds.btn_more_report)).setVisibility(View.GONE);
                    ((ProgressBar) holder.findCachedView(ViewIds.more_report_progressbar)).setVisibility(View.VISIBLE);
                    ReportFragment listener = getListener();
                    if (listener != null) {
                        ReportPresenter2 presenter = listener.getPresenter();
                        if (presenter != null) {
                            // Requests the page after the current count, e.g. page 3 when 2 are
                            // loaded; if the listener or presenter is null nothing is requested
                            // and the spinner stays visible.
                            presenter.loadReportDetail(HealthRecordKind.EMOTION, getPageCount() + 1);
                        }
                    }
                }
            });
        } else {
            // Server timestamps are parsed with this fixed pattern, while the displayed date
            // pattern comes from a string resource.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat dateSdf = new SimpleDateFormat(super.getActivity().getString(R.string.report_detail_date_format), Locale.getDefault());
            SimpleDateFormat timeSdf = new SimpleDateFormat(super.getActivity().getString(R.string.report_detail_time_format), Locale.getDefault());

            String dateStr = super.getItems().get(position).getCreateAt();

            // A missing creation time falls back to a fixed well-formed timestamp, so the parse
            // below cannot fail on a null.
            if (dateStr == null) {
                dateStr = "1980-01-01 00:00:00";
            }

            Date d;
            try {
                d = sdf.parse(dateStr);
            } catch (ParseException e) {
                // A malformed createAt is rethrown unchecked through sneakyThrow, so the bind
                // aborts with the ParseException instead of skipping the row.
                throw sneakyThrow(e);
            }

            ((ImageButton) holder.findCachedView(ViewIds.btn_report_detail_menu)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Context wrapper = ((ImageButton) holder.findCachedView(ViewIds.btn_report_detail_menu)).getContext();
                    PopupMenu popup = new PopupMenu(wrapper, (ImageButton) holder.findCachedView(ViewIds.btn_report_detail_menu));
                    Activity activity = EmotionReportDetailAdapter.this.getActivity();
                    MenuInflater inflater = new MenuInflater(activity);
                    inflater.inflate(R.menu.menu_report, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public final boolean onMenuItemClick(MenuItem item) {
                                    // Only menu_01 acts. It logs an event whose name is a format
                                    // string filled with the emotion screen name, then asks the
                                    // presenter to delete the report by the item's report key.
                                    if (item.getItemId() == R.id.menu_01) {
                                        Activity currentActivity = getActivity();
                                        String screenName = getActivity().getString(R.string.analytics_screen_report_emotion);
                                        Locale locale = Locale.getDefault();
                                        String eventName = getActivity().getString(R.string.analytics_click_report_delete);
                                        eventName = String.format(locale, eventName, Arrays.copyOf(new Object[]{screenName}, 1));
                                        // Mask 4 leaves the third argument at its default value
                                        Analytics.logEvent(currentActivity, eventName, null, 4, null);

                                        if (getListener() != null) {
                                            ReportPresenter2 presenter = getListener().getPresenter();
                                            if (presenter != null) {
                                                presenter.deleteReport(HealthRecordKind.EMOTION,
                                                        getItems().get(position).getReportkey());
                                            }
                                        }
                                    }
                                    // Returning false tells PopupMenu the click was not consumed,
                                    // including for menu_01.
                                    return false;
                                }
                            }
                    );

                    // The popup is shown only while the activity is not finishing, so no window is
                    // attached to an activity that is closing.
                    if (!EmotionReportDetailAdapter.this.getActivity().isFinishing()) {
                        popup.show();
                    }
                }
            });

            ((LinearLayout) holder.findCachedView(ViewIds.folder_close_layout)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The open flag is stored on the item so the isOpen check further down
                    // restores the same fold state when this row is bound again.
                    getItems().get(position).setOpen(true);
                    LinearLayout openLayout = (LinearLayout) holder.findCachedView(ViewIds.folder_open_layout);
                    openLayout.setVisibility(View.VISIBLE);
                    LinearLayout closeLayout = (LinearLayout) holder
                            .findCachedView(ViewIds.folder_close_layout);
                    closeLayout.setVisibility(View.GONE);
                }
            });

            ((LinearLayout) holder.findCachedView(ViewIds.btn_folder_open_layout)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    getItems().get(position).setOpen(false);
                    LinearLayout openLayout = (LinearLayout) holder.findCachedView(ViewIds.folder_open_layout);
                    openLayout.setVisibility(View.GONE);
                    LinearLayout closeLayout = (LinearLayout) holder.findCachedView(ViewIds.folder_close_layout);
                    closeLayout.setVisibility(View.VISIBLE);
                }
            });

            TextView dateView = (TextView) holder.findCachedView(ViewIds.report_detail_left_date);
            dateView.setText(dateSdf.format(d));
            TextView timeView = (TextView) holder.findCachedView(ViewIds.report_detail_right_time);
            // The time text comes from DateUtils.formatTodayTime on epoch milliseconds rather than
            // from a local formatter.
            timeView.setText(DateUtils.formatTodayTime(d.getTime()));

            TextView detailView = (TextView) holder.findCachedView(ViewIds.report_emotion_detail_1);
            String detailFormat = super.getActivity().getString(R.string.report_emotion_detail);
            // A null resource string becomes an empty format, which yields empty text for this
            // line.
            if (detailFormat == null) {
                detailFormat = "";
            }

            // Each of the three score lines reads one of the first three detail entries.
            // Float.parseFloat and the int cast truncate toward zero, e.g. "72.9" gives 72 and
            // "-0.5" gives 0. Fewer than three entries, or a non-numeric entry, throws during
            // bind.
            int score = (int) Float.parseFloat(super.getItems().get(position).getDetail().get(0));
            Object[] formatArgs = new Object[]{score};
            String detailText = String.format(detailFormat, Arrays.copyOf(formatArgs, 1));
            detailView.setText(detailText);

            detailView = (TextView) holder.findCachedView(ViewIds.report_emotion_detail_2);
            detailFormat = super.getActivity().getString(R.string.report_emotion_detail);
            if (detailFormat == null) {
                detailFormat = "";
            }

            score = (int) Float.parseFloat(super.getItems().get(position).getDetail().get(1));
            formatArgs = new Object[]{score};
            detailText = String.format(detailFormat, Arrays.copyOf(formatArgs, 1));
            detailView.setText(detailText);

            detailView = (TextView) holder.findCachedView(ViewIds.report_emotion_detail_3);
            detailFormat = super.getActivity().getString(R.string.report_emotion_detail);
            if (detailFormat == null) {
                detailFormat = "";
            }

            score = (int) Float.parseFloat(super.getItems().get(position).getDetail().get(2));
            formatArgs = new Object[]{score};
            detailText = String.format(detailFormat, Arrays.copyOf(formatArgs, 1));
            detailView.setText(detailText);

            // Fold state is reapplied on every bind because a recycled holder keeps the visibility
            // from its previous item.
            if (super.getItems().get(position).isOpen()) {
                LinearLayout openLayout = (LinearLayout) holder.findCachedView(ViewIds.folder_open_layout);
                openLayout.setVisibility(View.VISIBLE);
                LinearLayout closeLayout = (LinearLayout) holder.findCachedView(ViewIds.folder_close_layout);
                closeLayout.setVisibility(View.GONE);
            } else {
                LinearLayout openLayout = (LinearLayout) holder.findCachedView(ViewIds.folder_open_layout);
                openLayout.setVisibility(View.GONE);
                LinearLayout closeLayout = (LinearLayout) holder.findCachedView(ViewIds.folder_close_layout);
                closeLayout.setVisibility(View.VISIBLE);
            }

            TextView noteView = (TextView) holder.findCachedView(ViewIds.report_detail_note);
            String tag = super.getItems().get(position).getTag();
            // A null tag becomes an empty string before tag formatting and HTML conversion. The
            // note is made visible here and may be hidden again by the checks at the end.
            noteView.setText(HtmlUtils.fromHtml(TagUtils.formatTagComment(tag != null ? tag : "")));
            noteView.setVisibility(View.VISIBLE);
            // The thumbnail is preferred over the full image for the card, with a placeholder
            // while loading. When neither URL exists the image layout is left as is here, and the
            // final checks hide it.
            if (super.getItems().get(position).getThumbnailUrl() != null) {
                RelativeLayout imageLayout = (RelativeLayout) holder.findCachedView(ViewIds.report_detail_image_layout);
                imageLayout.setVisibility(View.VISIBLE);
                RequestBuilder<Drawable> request = Glide.with(super.getActivity()).load(super.getItems().get(position).getThumbnailUrl());
                request.apply(new RequestOptions().placeholder(R.drawable.community_img_thum_01));
                request.into((ImageView) holder.findCachedView(ViewIds.report_detail_image));
            } else if (super.getItems().get(position).getImageUrl() != null) {
                RelativeLayout imageLayout = (RelativeLayout) holder.findCachedView(ViewIds.report_detail_image_layout);
                imageLayout.setVisibility(View.VISIBLE);
                RequestBuilder<Drawable> request = Glide.with(super.getActivity()).load(super.getItems().get(position).getImageUrl());
                request.apply(new RequestOptions().placeholder(R.drawable.community_img_thum_01)).into((ImageView) holder.findCachedView(ViewIds.report_detail_image));
            }

            ((ImageView) holder.findCachedView(ViewIds.report_detail_image)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The zoom dialog always uses the full image URL, not the thumbnail, and
                    // receives an empty string when that URL is missing.
                    Activity activity = getActivity();
                    String imageUrl = getItems().get(position).getImageUrl();
                    if (imageUrl == null) {
                        imageUrl = "";
                    }

                    new ImageZoomDialog(activity, imageUrl);
                }
            });

            // These checks run after the fold state is set, so they can override it. With no tag
            // and no image, both the folded and unfolded sections are hidden. With only the tag
            // missing, the note is hidden; with only the images missing, the image layout is
            // hidden.
            if (super.getItems().get(position).getTag() == null &&
                    super.getItems().get(position).getImageUrl() == null &&
                    super.getItems().get(position).getThumbnailUrl() == null) {
                LinearLayout openLayout = (LinearLayout) holder.findCachedView(ViewIds.folder_open_layout);
                openLayout.setVisibility(View.GONE);
                LinearLayout closeLayout = (LinearLayout) holder.findCachedView(ViewIds.folder_close_layout);
                closeLayout.setVisibility(View.GONE);
            } else if (super.getItems().get(position).getTag() == null) {
                TextView hiddenNoteView = (TextView) holder.findCachedView(ViewIds.report_detail_note);
                hiddenNoteView.setVisibility(View.GONE);
            } else if (super.getItems().get(position).getImageUrl() == null &&
                    super.getItems().get(position).getThumbnailUrl() == null) {
                RelativeLayout imageLayout = (RelativeLayout) holder.findCachedView(ViewIds.report_detail_image_layout);
                imageLayout.setVisibility(View.GONE);
            }
        }
    }

    @NotNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {

        View view;
        BaseViewHolder viewHolder;
        // Only the footer view type code gets the footer layout; every other type is inflated as
        // an emotion card.
        if (viewType == ListViewType.TYPE_FOOTER.getCode()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_report_detail_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_report_detail_card_emotion, parent, false);
            viewHolder = new BaseViewHolder(view);
        }

        return viewHolder;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast targets a type parameter that is erased at runtime, so any Throwable, checked
        // or not, is thrown as is. The method never returns normally; its RuntimeException return
        // type lets the call site be written as a throw statement that ends that path.
        throw (T) thrown;
    }

}
