/*
 * Shows a paged list of blood-pressure report cards in a RecyclerView, with an optional footer row
 * that fetches the next page. The footer's button swaps itself for a progress bar and asks the
 * fragment's presenter for page getPageCount() + 1. Each card parses the item's server timestamp,
 * fills in the first two detail values and an optional pulse, and restores the expandable
 * note/image section from the open flag stored on the item. The delete choice in a card's popup
 * menu goes through the same listener-then-presenter chain as the footer. getItemCount adds one
 * row for the footer only while getHasMore() is true.
 */
package kr.lorrolin.efilcare.main.report.bloodpressure;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuInflater;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.common.customview.imagezoom.ImageZoomDialog;
import kr.lorrolin.efilcare.config.BaseViewHolder;
import kr.lorrolin.efilcare.config.TagUtils;
import kr.lorrolin.efilcare.constant.HealthRecordKind;
import kr.lorrolin.efilcare.constant.ListViewType;
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse;
import kr.lorrolin.efilcare.main.report.FooterViewHolder;
import kr.lorrolin.efilcare.main.report.ReportFragment;
import kr.lorrolin.efilcare.main.report.ReportPresenter2;
import kr.lorrolin.efilcare.main.report.detail2.ReportDetailAdapter;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.DateUtils;
import kr.lorrolin.efilcare.util.HtmlUtils;

public final class BloodPressureReportAdapter extends ReportDetailAdapter<BaseViewHolder> {

    public BloodPressureReportAdapter(ReportFragment listener, RecyclerView recyclerView, Activity activity, List<ReportDetailResponse.Report.Data> data) {
        super(listener, recyclerView, activity, data);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Footer rows get only the "more reports" button; the rest of the method binds a report
        // card.
        if (holder instanceof FooterViewHolder) {
            ((Button) holder._$_findCachedViewById(ViewIds.btn_more_report)).setText(getActivity().getString(R.string.report_detail_more_report_blood_pressure));
            ((Button) holder._$_findCachedViewById(ViewIds.btn_more_report)).setVisibility(View.VISIBLE);
            ((ProgressBar) holder._$_findCachedViewById(ViewIds.more_report_progressbar)).setVisibility(View.GONE);
            ((Button) holder._$_findCachedViewById(ViewIds.btn_more_report)).setOnClickListener(v -> {
                ((Button) holder._$_findCachedViewById(ViewIds.btn_more_report)).setVisibility(View.GONE);
                ((ProgressBar) holder._$_findCachedViewById(ViewIds.more_report_progressbar)).setVisibility(View.VISIBLE);
                // Either the fragment or its presenter may be null at click time; the request is
                // then dropped and the progress bar stays visible.
                ReportFragment listener = getListener();
                if (listener != null) {
                    ReportPresenter2 presenter = listener.getPresenter();
                    if (presenter != null) {
                        // Asks for the page after the last one loaded: with getPageCount() at 2,
                        // page 3 is requested.
                        presenter.loadReportDetail(HealthRecordKind.BLOOD_PRESSURE, getPageCount() + 1);
                    }
                }
            });
        } else {

            // A new formatter is built on every bind; the server pattern is fixed, while the
            // card's date and time patterns come from string resources.
            SimpleDateFormat sdfServer = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat sdfDate = new SimpleDateFormat(getActivity().getString(R.string.report_detail_date_format), Locale.getDefault());
            SimpleDateFormat sdfTime = new SimpleDateFormat(getActivity().getString(R.string.report_detail_time_format), Locale.getDefault());

            // Items without a creation time fall back to a fixed placeholder date
            String createAt = getItems().get(position).getCreateAt();
            Date date;
            try {
                // A non-null createAt that does not match the server pattern makes parse throw,
                // and the bind fails with that ParseException.
                date = sdfServer.parse(createAt == null ? "1980-01-01 00:00:00" : createAt);
            } catch (ParseException e) {
                // sneakyThrow never returns, but declaring it as returning RuntimeException lets
                // this be written as a throw, so the compiler treats date as assigned after the
                // try.
                throw sneakyThrow(e);
            }

            ((ImageButton) holder._$_findCachedViewById(ViewIds.btn_report_detail_menu)).setOnClickListener(v -> {
                // The popup is anchored to the card's own menu button.
                final PopupMenu popupMenu = new PopupMenu(((ImageButton) holder._$_findCachedViewById(ViewIds.btn_report_detail_menu)).getContext(), (ImageButton) holder._$_findCachedViewById(ViewIds.btn_report_detail_menu));
                Activity activity = getActivity();
                new MenuInflater(activity).inflate(R.menu.menu_report, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(item -> {
                    // Only menu_01 has an action: it logs an analytics click named for the
                    // blood-pressure screen, then asks the presenter to delete this item's report
                    // by its report key.
                    if (item.getItemId() == R.id.menu_01) {
                        String format = String.format(Locale.getDefault(), getActivity().getString(R.string.analytics_click_report_delete), getActivity().getString(R.string.analytics_screen_report_bloodpressure));
                        Analytics.logClick(getActivity(), format);

                        ReportFragment listener = getListener();
                        if (listener != null) {
                            ReportPresenter2 presenter = listener.getPresenter();
                            if (presenter != null) {
                                // The position used here is the one captured when the card was
                                // bound.
                                presenter.deleteReport(HealthRecordKind.BLOOD_PRESSURE, getItems().get(position).getReportkey());
                            }
                        }

                    }
                    // Returning false reports the menu click as not consumed.
                    return false;
                });
                // Showing a popup while the activity is finishing is skipped.
                if (!getActivity().isFinishing()) {
                    popupMenu.show();
                }

            });

            ((LinearLayout) holder._$_findCachedViewById(ViewIds.folder_close_layout)).setOnClickListener(v -> {
                // The open flag is stored on the data item as well as on the views, so the isOpen
                // check further down shows the same state when the card is bound again.
                getItems().get(position).setOpen(true);
                ((LinearLayout) holder._$_findCachedViewById(ViewIds.folder_open_layout)).setVisibility(View.VISIBLE);
                ((LinearLayout) holder._$_findCachedViewById(ViewIds.folder_close_layout)).setVisibility(View.GONE);
            });

            ((LinearLayout) holder._$_findCachedViewById(ViewIds.btn_folder_open_layout)).setOnClickListener(v -> {
                getItems().get(position).setOpen(false);
                ((LinearLayout) holder._$_findCachedViewById(ViewIds.folder_open_layout)).setVisibility(View.GONE);
                ((LinearLayout) holder._$_findCachedViewById(ViewIds.folder_close_layout)).setVisibility(View.VISIBLE);
            });

            ((TextView) holder._$_findCachedViewById(ViewIds.report_detail_left_date)).setText(sdfDate.format(date));
            ((TextView) holder._$_findCachedViewById(ViewIds.report_detail_right_time)).setText(DateUtils.formatTodayTime(date.getTime()));

            // Each detail string is parsed as a float and truncated to int before formatting, so
            // "120.7" is shown as 120. The first two entries must exist; a shorter list throws
            // IndexOutOfBoundsException. A null format falls back to "".
            String detailFormat = getActivity().getString(R.string.report_blood_pressure_detail);
            if (detailFormat == null) detailFormat = "";
            ((TextView) holder._$_findCachedViewById(ViewIds.report_blood_pressure_detail_1)).setText(String.format(detailFormat, (int) Float.parseFloat(getItems().get(position).getDetail().get(0))));
            ((TextView) holder._$_findCachedViewById(ViewIds.report_blood_pressure_detail_2)).setText(String.format(detailFormat, (int) Float.parseFloat(getItems().get(position).getDetail().get(1))));

            // A third detail entry is the pulse; when it is missing or truncates to 0 (e.g.
            // "0.4"), the heart-rate row is hidden.
            if (getItems().get(position).getDetail().size() > 2) {
                int pulseRate = (int) Float.parseFloat(getItems().get(position).getDetail().get(2));
                if (pulseRate == 0) {
                    ((RelativeLayout) holder._$_findCachedViewById(ViewIds.report_blood_pressure_heartrate)).setVisibility(View.GONE);
                } else {
                    ((RelativeLayout) holder._$_findCachedViewById(ViewIds.report_blood_pressure_heartrate)).setVisibility(View.VISIBLE);
                    ((TextView) holder._$_findCachedViewById(ViewIds.report_blood_pressure_detail_3)).setText(String.format(getActivity().getString(R.string.report_blood_pressure_pulse_detail), pulseRate));
                }

            } else {
                ((RelativeLayout) holder._$_findCachedViewById(ViewIds.report_blood_pressure_heartrate)).setVisibility(View.GONE);
            }

            // The saved open flag decides which folder layout shows; clicks only change it later.
            boolean isOpen = getItems().get(position).isOpen();
            if (isOpen) {
                ((LinearLayout) holder._$_findCachedViewById(ViewIds.folder_open_layout)).setVisibility(View.VISIBLE);
                ((LinearLayout) holder._$_findCachedViewById(ViewIds.folder_close_layout)).setVisibility(View.GONE);
            } else {
                ((LinearLayout) holder._$_findCachedViewById(ViewIds.folder_open_layout)).setVisibility(View.GONE);
                ((LinearLayout) holder._$_findCachedViewById(ViewIds.folder_close_layout)).setVisibility(View.VISIBLE);
            }

            // A null tag is formatted as an empty comment, so the note view always gets text here;
            // it may be hidden again further down.
            String tag = getItems().get(position).getTag();
            ((TextView) holder._$_findCachedViewById(ViewIds.report_detail_note)).setText(HtmlUtils.toSpanned(TagUtils.formatTagComment(tag == null ? "" : tag)));
            ((TextView) holder._$_findCachedViewById(ViewIds.report_detail_note)).setVisibility(View.VISIBLE);

            // The thumbnail is preferred over the full image, and both loads use the same
            // placeholder. If both are null, the image layout's visibility is left unchanged until
            // the final checks below.
            if (getItems().get(position).getThumbnailUrl() != null) {
                ((RelativeLayout) holder._$_findCachedViewById(ViewIds.report_detail_image_layout)).setVisibility(View.VISIBLE);
                RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity())
                        .load(getItems().get(position).getThumbnailUrl());
                requestBuilder.apply(new RequestOptions().placeholder(R.drawable.community_img_thum_01));
                requestBuilder.into((ImageView) holder._$_findCachedViewById(ViewIds.report_detail_image));
            } else if (getItems().get(position).getImageUrl() != null) {
                ((RelativeLayout) holder._$_findCachedViewById(ViewIds.report_detail_image_layout)).setVisibility(View.VISIBLE);
                RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity())
                        .load(getItems().get(position).getImageUrl());
                requestBuilder.apply(new RequestOptions().placeholder(R.drawable.community_img_thum_01));
                requestBuilder.into((ImageView) holder._$_findCachedViewById(ViewIds.report_detail_image));
            }

            ((ImageView) holder._$_findCachedViewById(ViewIds.report_detail_image)).setOnClickListener(v -> {
                        // The zoom dialog always opens the full image URL, never the thumbnail,
                        // and passes "" when that URL is null.
                        new ImageZoomDialog(getActivity(), getItems().get(position).getImageUrl() == null ? "" : getItems().get(position).getImageUrl());
                    }
            );

            // These checks run last, so they override the open/closed state set above. A card with
            // no tag and no image hides both folder layouts and so cannot be expanded. Otherwise
            // only the missing part is hidden, the note or the image layout.
            if (getItems().get(position).getTag() == null && getItems().get(position).getImageUrl() == null && getItems().get(position).getThumbnailUrl() == null) {
                ((LinearLayout) holder._$_findCachedViewById(ViewIds.folder_open_layout)).setVisibility(View.GONE);
                ((LinearLayout) holder._$_findCachedViewById(ViewIds.folder_close_layout)).setVisibility(View.GONE);
            } else if (getItems().get(position).getTag() == null) {
                ((TextView) holder._$_findCachedViewById(ViewIds.report_detail_note)).setVisibility(View.GONE);
            } else if (getItems().get(position).getImageUrl() == null && getItems().get(position).getThumbnailUrl() == null) {
                ((RelativeLayout) holder._$_findCachedViewById(ViewIds.report_detail_image_layout)).setVisibility(View.GONE);
            }


        }
    }

    @Override
    public int getItemCount() {
        // With 10 items and more pages available, 11 rows are reported and the last is the footer.
        return getItems().size() + (getHasMore() ? 1 : 0);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type equal to the footer code gets the footer layout; every other type gets a
        // blood-pressure card.
        if (viewType == ListViewType.TYPE_FOOTER.getCode()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_report_detail_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_report_detail_card_blood_pressure, parent, false);
            return new BaseViewHolder(view);
        }
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception is rethrown unwrapped, and
        // the compiler does not require the caller to declare it.
        throw (T) thrown;
    }
}
