/*
 * RecyclerView adapter that shows body-temperature report cards plus an optional "load more"
 * footer, built on the detail2 adapter, which supplies the item list, fragment listener, activity,
 * page count and has-more flag. When the view type equals the footer code it binds a button that
 * swaps itself for a progress bar and asks the fragment's presenter for the next TEMPERATURE page.
 * Every other row is a card that shows the parsed creation date, time, first detail value, tag
 * note and image, and offers a popup delete action. Each item's open flag holds the fold state so
 * that rebinding a recycled holder restores it.
 */
package kr.lorrolin.efilcare.main.report.detail6;

import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.DateUtils;
import kr.lorrolin.efilcare.util.HtmlUtils;

/**
 * 체온 리포트 상세 목록
 */
public final class ReportDetailAdapter extends kr.lorrolin.efilcare.main.report.detail2.ReportDetailAdapter<BaseViewHolder> {

    /**
     * Hands every argument to the parent adapter; this subclass keeps no state of its own.
     */
    public ReportDetailAdapter(ReportFragment listener, RecyclerView recyclerView, Activity activity, List<ReportDetailResponse.Report.Data> data) {
        super(listener, recyclerView, activity, data);
    }

    /**
     * Any view type other than the footer code gets the thermo card layout, so the footer code
     * must match the value the view-type logic reports for the extra last row.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        if (viewType == ListViewType.TYPE_FOOTER.getCode()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_report_detail_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_report_detail_card_thermo, parent, false);
            viewHolder = new BaseViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Binds either the footer or a card; every visibility a card can change is set again on each
     * bind, because holders are recycled between items.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

        // Resetting the button to visible and the spinner to gone here undoes the loading state
        // left by an earlier tap when the footer is rebound.
        if (holder instanceof FooterViewHolder) {
            ((Button) holder.findCachedViewById(ViewIds.btn_more_report)).setText(getActivity().getString(R.string.report_detail_more_report_temperature));
            ((Button) holder.findCachedViewById(ViewIds.btn_more_report)).setVisibility(View.VISIBLE);
            ((ProgressBar) holder.findCachedViewById(ViewIds.more_report_progressbar)).setVisibility(View.GONE);
            ((Button) holder.findCachedViewById(ViewIds.btn_more_report)).setOnClickListener(new View.OnClickListener() {
                // Swaps the button for the spinner before the request, so the footer stays in the
                // loading state until the list is rebound.
                @Override
                public void onClick(View v) {
                    ((Button) holder.findCachedViewById(ViewIds.btn_more_report)).setVisibility(View.GONE);
                    ((ProgressBar) holder.findCachedViewById(ViewIds.more_report_progressbar)).setVisibility(View.VISIBLE);

                    // If the listener or its presenter is null, no request is made and the spinner
                    // stays visible.
                    ReportFragment listener = getListener();
                    if (listener != null) {
                        ReportPresenter2 presenter = listener.getPresenter();
                        if (presenter != null) {
                            // Requests the page after the current count; with a page count of 2,
                            // page 3 is loaded.
                            presenter.loadReportDetail(HealthRecordKind.TEMPERATURE, getPageCount() + 1);
                        }
                    }
                }
            });
        } else {
            // Matches the server timestamp text, such as 2020-05-01 13:45:00; the two display
            // formatters take their patterns from string resources.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat dateFormat = new SimpleDateFormat(getActivity().getString(R.string.report_detail_date_format), Locale.getDefault());
            SimpleDateFormat timeFormat = new SimpleDateFormat(getActivity().getString(R.string.report_detail_time_format), Locale.getDefault());

            String createAtStr = getItems().get(position).getCreateAt();
            Date date;
            try {
                // A null createAt falls back to a fixed 1980 timestamp, so the card still binds;
                // malformed text raises ParseException, which is rethrown unchecked.
                date = format.parse(createAtStr != null ? createAtStr : "1980-01-01 00:00:00");
            } catch (ParseException e) {
                // Written as a throw so the compiler sees that the catch path ends and that date
                // is always assigned below.
                throw sneakyThrow(e);
            }

            ((ImageButton) holder.findCachedViewById(ViewIds.btn_report_detail_menu)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is anchored to the card's own menu button and filled from the
                    // report menu resource.
                    PopupMenu popup = new PopupMenu(((ImageButton) holder.findCachedViewById(ViewIds.btn_report_detail_menu)).getContext(), ((ImageButton) holder.findCachedViewById(ViewIds.btn_report_detail_menu)));
                    MenuInflater menuInflater = new MenuInflater(getActivity());
                    menuInflater.inflate(R.menu.menu_report, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Only menu_01 acts: it logs a screen view whose name combines the
                            // delete-click and temperature-screen strings, then asks the presenter
                            // to delete this item by its report key.
                            if (item.getItemId() == R.id.menu_01) {
                                Analytics.logScreenView(getActivity(), String.format(Locale.getDefault(), getActivity().getString(R.string.analytics_click_report_delete), getActivity().getString(R.string.analytics_screen_report_temperature)));

                                ReportFragment listener = getListener();
                                if (listener != null) {
                                    ReportPresenter2 presenter = listener.getPresenter();
                                    if (presenter != null) {
                                        presenter.deleteReport(HealthRecordKind.TEMPERATURE, getItems().get(position).getReportkey());
                                    }
                                }

                            }
                            // Returning false for every item, including the handled delete.
                            return false;
                        }
                    });
                    // Showing a popup for a finishing activity is skipped, so taps during shutdown
                    // do nothing.
                    if (!getActivity().isFinishing()) {
                        popup.show();
                    }
                }
            });

            ((LinearLayout) holder.findCachedViewById(ViewIds.folder_close_layout)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the flag on the item, not only on the views, lets the later bind of
                    // this position restore the expanded state.
                    getItems().get(position).setOpen(true);
                    ((LinearLayout) holder.findCachedViewById(ViewIds.folder_open_layout)).setVisibility(View.VISIBLE);
                    ((LinearLayout) holder.findCachedViewById(ViewIds.folder_close_layout)).setVisibility(View.GONE);
                }
            });

            ((LinearLayout) holder.findCachedViewById(ViewIds.btn_folder_open_layout)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapsing clears the same flag so a rebind shows the closed layout.
                    getItems().get(position).setOpen(false);
                    ((LinearLayout) holder.findCachedViewById(ViewIds.folder_open_layout)).setVisibility(View.GONE);
                    ((LinearLayout) holder.findCachedViewById(ViewIds.folder_close_layout)).setVisibility(View.VISIBLE);
                }
            });

            ((TextView) holder.findCachedViewById(ViewIds.report_detail_left_date)).setText(dateFormat.format(date));
            ((TextView) holder.findCachedViewById(ViewIds.report_detail_right_time)).setText(DateUtils.formatTodayTime(date.getTime()));

            ((TextView) holder.findCachedViewById(ViewIds.report_thermo_detail_1)).setText(String.format(getActivity().getString(R.string.report_thermo_detail), getItems().get(position).getDetail().get(0)));

            // Applies the stored fold state; the no-content check below can still hide both
            // layouts afterwards.
            if (getItems().get(position).isOpen()) {
                ((LinearLayout) holder.findCachedViewById(ViewIds.folder_open_layout)).setVisibility(View.VISIBLE);
                ((LinearLayout) holder.findCachedViewById(ViewIds.folder_close_layout)).setVisibility(View.GONE);
            } else {
                ((LinearLayout) holder.findCachedViewById(ViewIds.folder_open_layout)).setVisibility(View.GONE);
                ((LinearLayout) holder.findCachedViewById(ViewIds.folder_close_layout)).setVisibility(View.VISIBLE);
            }

            ((TextView) holder.findCachedViewById(ViewIds.report_detail_note)).setText(HtmlUtils.toSpanned(TagUtils.formatTagComment(getItems().get(position).getTag() != null ? getItems().get(position).getTag() : "")));
            ((TextView) holder.findCachedViewById(ViewIds.report_detail_note)).setVisibility(View.VISIBLE);

            // A thumbnail is preferred over the full image, and both use the same placeholder
            // while loading; when neither URL exists the image layout is left as is here and
            // handled by the check at the end.
            if (getItems().get(position).getThumbnailUrl() != null) {
                ((RelativeLayout) holder.findCachedViewById(ViewIds.report_detail_image_layout)).setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(getItems().get(position).getThumbnailUrl()).apply(new RequestOptions().placeholder(R.drawable.community_img_thum_01)).into(((ImageView) holder.findCachedViewById(ViewIds.report_detail_image)));
            } else if (getItems().get(position).getImageUrl() != null) {
                ((RelativeLayout) holder.findCachedViewById(ViewIds.report_detail_image_layout)).setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(getItems().get(position).getImageUrl()).apply(new RequestOptions().placeholder(R.drawable.community_img_thum_01)).into(((ImageView) holder.findCachedViewById(ViewIds.report_detail_image)));
            }

            ((ImageView) holder.findCachedViewById(ViewIds.report_detail_image)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The zoom dialog gets the full image URL even when only a thumbnail was
                    // loaded, and an empty string when that URL is null.
                    new ImageZoomDialog(getActivity(), getItems().get(position).getImageUrl() != null ? getItems().get(position).getImageUrl() : "");
                }
            });

            // A card with no tag, image or thumbnail hides both fold layouts, leaving only date,
            // time and reading visible.
            if (getItems().get(position).getTag() == null && getItems().get(position).getImageUrl() == null && getItems().get(position).getThumbnailUrl() == null) {
                ((LinearLayout) holder.findCachedViewById(ViewIds.folder_open_layout)).setVisibility(View.GONE);
                ((LinearLayout) holder.findCachedViewById(ViewIds.folder_close_layout)).setVisibility(View.GONE);
            } else {
                // Only one of note or image is hidden per card; views hidden here are set
                // visible again above when a later bound item has them.
                if (getItems().get(position).getTag() == null) {
                    ((TextView) holder.findCachedViewById(ViewIds.report_detail_note)).setVisibility(View.GONE);
                } else if (getItems().get(position).getImageUrl() == null && getItems().get(position).getThumbnailUrl() == null) {
                    ((RelativeLayout) holder.findCachedViewById(ViewIds.report_detail_image_layout)).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * With hasMore true one extra row is counted for the footer; 10 items give 11 rows, the footer
     * being at position 10.
     */
    @Override
    public int getItemCount() {
        return getItems().size() + (getHasMore() ? 1 : 0);
    }

    /**
     * Rethrows a checked exception unchanged without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original checked exception is thrown as
        // is; the RuntimeException return type exists only so callers can write throw before the
        // call.
        throw (T) thrown;
    }

}
