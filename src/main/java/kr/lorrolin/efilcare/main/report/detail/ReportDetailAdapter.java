/*
 * Shows a paged list of blood sugar report entries as expandable cards in a RecyclerView, with an
 * optional trailing footer row that loads the next page. getItemCount adds the footer row when the
 * inherited hasMore flag is set, onCreateViewHolder inflates the footer or card layout by view
 * type, and onBindViewHolder either wires the footer's load button or fills a card from the item
 * at that position. Each item's open flag is stored on the item itself, so a card rebound later
 * returns to the expanded or collapsed state the user left it in. Loading and deleting go through
 * the listener fragment's presenter, and when the listener or presenter is null those actions only
 * change the views.
 */
package kr.lorrolin.efilcare.main.report.detail;

import android.app.Activity;
import android.content.Context;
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
import com.bumptech.glide.request.RequestOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.common.customview.imagezoom.ImageZoomDialog;
import kr.lorrolin.efilcare.config.BaseViewHolder;
import kr.lorrolin.efilcare.config.TagUtils;
import kr.lorrolin.efilcare.constant.HealthRecordKind;
import kr.lorrolin.efilcare.constant.ListViewType;
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse;
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse.Report;
import kr.lorrolin.efilcare.main.report.FooterViewHolder;
import kr.lorrolin.efilcare.main.report.ReportFragment;
import kr.lorrolin.efilcare.main.report.ReportPresenter2;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.DateUtils;
import kr.lorrolin.efilcare.util.HtmlUtils;

public final class ReportDetailAdapter extends kr.lorrolin.efilcare.main.report.detail2.ReportDetailAdapter<BaseViewHolder> {
    /**
     * Only the footer view type gets the footer layout; every other view type, including any value
     * not matched here, gets the blood sugar card layout.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        if (viewType == ListViewType.TYPE_FOOTER.getCode()) {
            holder = (BaseViewHolder) new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate((int) R.layout.layout_report_detail_footer, parent, false));
        } else {
            holder = (BaseViewHolder) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate((int) R.layout.layout_report_detail_card_blood_sugar, parent, false));
        }
        return holder;
    }

    /**
     * Footer holders return early after wiring the button. Card holders get every listener and
     * visibility set again on each bind, because recycled holders keep whatever state the previous
     * item left on them.
     */
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        if (holder instanceof FooterViewHolder) {
            Button button = (Button) holder._$_findCachedViewById(ViewIds.btn_more_report);
            Intrinsics.checkExpressionValueIsNotNull(button, "holder.btn_more_report");
            // The button text and the button-visible, spinner-hidden pair are reset on every bind,
            // so a footer recycled mid-load shows the button again rather than a stuck spinner.
            button.setText(getActivity().getString(R.string.report_detail_more_report_blood_sugar));
            Button button2 = (Button) holder._$_findCachedViewById(ViewIds.btn_more_report);
            Intrinsics.checkExpressionValueIsNotNull(button2, "holder.btn_more_report");
            button2.setVisibility(View.VISIBLE);
            ProgressBar progressBar = (ProgressBar) holder._$_findCachedViewById(ViewIds.more_report_progressbar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "holder.more_report_progressbar");
            progressBar.setVisibility(View.GONE);
            ((Button) holder._$_findCachedViewById(ViewIds.btn_more_report)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The button is hidden and the spinner shown before the request is made, so a
                    // second tap cannot start a duplicate load while this one is pending.
                    Button moreButton = (Button) holder._$_findCachedViewById(ViewIds.btn_more_report);
                    Intrinsics.checkExpressionValueIsNotNull(moreButton, "holder.btn_more_report");
                    moreButton.setVisibility(View.GONE);
                    ProgressBar moreProgressBar = (ProgressBar) holder._$_findCachedViewById(ViewIds.more_report_progressbar);
                    Intrinsics.checkExpressionValueIsNotNull(moreProgressBar, "holder.more_report_progressbar");
                    moreProgressBar.setVisibility(View.VISIBLE);
                    ReportFragment listener = getListener();
                    if (listener != null) {
                        ReportPresenter2 presenter = listener.getPresenter();
                        if (presenter != null) {
                            // Requests the page after the current page count, e.g. with 2 pages
                            // loaded this asks for page 3.
                            presenter.loadReportDetail(HealthRecordKind.BLOOD_SUGAR, getPageCount() + 1);
                        }
                    }
                }
            });
            return;
        }
        // The stored timestamp must match this fixed pattern. The two display formats come from
        // string resources, so their patterns can differ per locale.
        SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat dateFormat = new SimpleDateFormat(getActivity().getString(R.string.report_detail_date_format), Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat(getActivity().getString(R.string.report_detail_time_format), Locale.getDefault());
        Date parsed;
        try {
            // A null creation time falls back to a fixed timestamp string, so a card without a
            // date still renders instead of failing to parse.
            parsed = fullDateFormat.parse(!(((Report.Data) getItems().get(position)).getCreateAt() != null) ? "1980-01-01 00:00:00" : ((Report.Data) getItems().get(position)).getCreateAt());
        } catch (ParseException e) {
            // A timestamp that does not fit the pattern ends the bind with the ParseException
            // rethrown unchecked, since onBindViewHolder cannot declare it.
            throw sneakyThrow(e);
        }

        ((ImageButton) holder._$_findCachedViewById(ViewIds.btn_report_detail_menu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The popup menu is built again on each tap, anchored to the card's menu button,
                // using that button's context for styling.
                ImageButton menuButton = (ImageButton) holder._$_findCachedViewById(ViewIds.btn_report_detail_menu);
                Intrinsics.checkExpressionValueIsNotNull(menuButton, "holder.btn_report_detail_menu");
                Context context = menuButton.getContext();
                ImageButton anchor = (ImageButton) holder._$_findCachedViewById(ViewIds.btn_report_detail_menu);
                PopupMenu popupMenu = new PopupMenu(context, anchor);
                Activity activity = getActivity();
                new MenuInflater(activity).inflate(R.menu.menu_report, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public final boolean onMenuItemClick(MenuItem item) {
                        Intrinsics.checkExpressionValueIsNotNull(item, "item");
                        // Only the first menu entry has an action. It logs an analytics event and
                        // then asks the presenter to delete this entry by its report key.
                        if (item.getItemId() == R.id.menu_01) {
                            Activity eventActivity = getActivity();
                            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
                            Locale locale = Locale.getDefault();
                            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
                            String eventFormat = getActivity().getString(R.string.analytics_click_report_delete);
                            Intrinsics.checkExpressionValueIsNotNull(eventFormat, "activity.getString(R.str\u2026tics_click_report_delete)");
                            Object[] eventArgs = {getActivity().getString(R.string.analytics_screen_report_bloodsugar)};
                            // The event name is the delete event format string with the blood
                            // sugar screen name filled in as its single argument.
                            String eventName = String.format(locale, eventFormat, Arrays.copyOf(eventArgs, eventArgs.length));
                            Intrinsics.checkExpressionValueIsNotNull(eventName, "java.lang.String.format(locale, format, *args)");
                            Analytics.logEvent(eventActivity, eventName, null, 4, null);
                            ReportFragment listener = getListener();
                            if (listener != null) {
                                ReportPresenter2 presenter = listener.getPresenter();
                                if (presenter != null) {
                                    // The item at the captured position is read only when the
                                    // entry is tapped, so the key comes from the list as it stands
                                    // at that time.
                                    presenter.deleteReport(HealthRecordKind.BLOOD_SUGAR, ((Report.Data) getItems().get(position)).getReportkey());
                                }
                            }
                        }
                        // Returning false marks the click as not consumed, so the menu framework
                        // may still pass it on to other handlers.
                        return false;
                    }
                });
                // The popup is not shown while the activity is finishing, because showing a window
                // on a closing activity can fail.
                if (!getActivity().isFinishing()) {
                    popupMenu.show();
                }
            }
        });
        ((LinearLayout) holder._$_findCachedViewById(ViewIds.folder_close_layout)).setOnClickListener(new View.OnClickListener() {
            // Expanding records open=true on the item first, so later rebinds at this position
            // keep the card expanded, and only then swaps which layout is visible.
            @Override
            public final void onClick(View view) {
                ((Report.Data) getItems().get(position)).setOpen(true);
                LinearLayout openLayout = (LinearLayout) holder._$_findCachedViewById(ViewIds.folder_open_layout);
                Intrinsics.checkExpressionValueIsNotNull(openLayout, "holder.folder_open_layout");
                openLayout.setVisibility(View.VISIBLE);
                LinearLayout closeLayout = (LinearLayout) holder._$_findCachedViewById(ViewIds.folder_close_layout);
                Intrinsics.checkExpressionValueIsNotNull(closeLayout, "holder.folder_close_layout");
                closeLayout.setVisibility(View.GONE);
            }
        });
        ((LinearLayout) holder._$_findCachedViewById(ViewIds.btn_folder_open_layout)).setOnClickListener(new View.OnClickListener() {
            // Collapsing is the mirror of expanding: it clears the item's open flag and shows the
            // closed layout in place of the open one.
            @Override
            public final void onClick(View view) {
                ((Report.Data) getItems().get(position)).setOpen(false);
                LinearLayout openLayout = (LinearLayout) holder._$_findCachedViewById(ViewIds.folder_open_layout);
                Intrinsics.checkExpressionValueIsNotNull(openLayout, "holder.folder_open_layout");
                openLayout.setVisibility(View.GONE);
                LinearLayout closeLayout = (LinearLayout) holder._$_findCachedViewById(ViewIds.folder_close_layout);
                Intrinsics.checkExpressionValueIsNotNull(closeLayout, "holder.folder_close_layout");
                closeLayout.setVisibility(View.VISIBLE);
            }
        });
        TextView textView = (TextView) holder._$_findCachedViewById(ViewIds.report_detail_left_date);
        Intrinsics.checkExpressionValueIsNotNull(textView, "holder.report_detail_left_date");
        // Date and time come from the same parsed value. The left text uses the resource date
        // pattern, and the right text is built from epoch milliseconds by DateUtils.
        textView.setText(dateFormat.format(parsed));
        TextView textView2 = (TextView) holder._$_findCachedViewById(ViewIds.report_detail_right_time);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "holder.report_detail_right_time");
        Intrinsics.checkExpressionValueIsNotNull(parsed, "date");
        textView2.setText(DateUtils.formatTodayTime(parsed.getTime()));
        TextView textView3 = (TextView) holder._$_findCachedViewById(ViewIds.report_blood_sugar_detail_1);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "holder.report_blood_sugar_detail_1");
        // The item's detail list must hold at least two entries. Index 0 is shown as given and
        // index 1 is formatted as a number below.
        textView3.setText((CharSequence) ((Report.Data) getItems().get(position)).getDetail().get(0));
        TextView textView4 = (TextView) holder._$_findCachedViewById(ViewIds.report_blood_sugar_detail_2);
        Intrinsics.checkExpressionValueIsNotNull(textView4, "holder.report_blood_sugar_detail_2");
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        String string = getActivity().getString(R.string.report_blood_sugar_detail);
        // A null resource string is replaced with an empty format, so String.format gets a
        // non-null pattern.
        if (string == null) {
            string = "";
        }
        Object[] objArr = new Object[1];
        String str = (String) ((Report.Data) getItems().get(position)).getDetail().get(1);
        // The second detail value is parsed as a float and cast to int, which drops the fraction,
        // e.g. "123.7" becomes 123 and "-4.9" becomes -4. A value that is not numeric throws
        // NumberFormatException and ends the bind.
        objArr[0] = Integer.valueOf((int) Float.parseFloat(str));
        String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        textView4.setText(format);
        // Sets the open or closed layout from the item's stored flag. The check near the end of
        // this method can still hide both layouts for a card with nothing to expand.
        if (((Report.Data) getItems().get(position)).isOpen()) {
            LinearLayout linearLayout = (LinearLayout) holder._$_findCachedViewById(ViewIds.folder_open_layout);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "holder.folder_open_layout");
            linearLayout.setVisibility(View.VISIBLE);
            LinearLayout linearLayout2 = (LinearLayout) holder._$_findCachedViewById(ViewIds.folder_close_layout);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout2, "holder.folder_close_layout");
            linearLayout2.setVisibility(View.GONE);
        } else {
            LinearLayout linearLayout3 = (LinearLayout) holder._$_findCachedViewById(ViewIds.folder_open_layout);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout3, "holder.folder_open_layout");
            linearLayout3.setVisibility(View.GONE);
            LinearLayout linearLayout4 = (LinearLayout) holder._$_findCachedViewById(ViewIds.folder_close_layout);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout4, "holder.folder_close_layout");
            linearLayout4.setVisibility(View.VISIBLE);
        }
        TextView textView5 = (TextView) holder._$_findCachedViewById(ViewIds.report_detail_note);
        Intrinsics.checkExpressionValueIsNotNull(textView5, "holder.report_detail_note");
        String tag = ((Report.Data) getItems().get(position)).getTag();
        // A null tag is formatted as an empty string and the result is converted from HTML into
        // styled text. Whether the note stays visible is decided further down.
        textView5.setText(HtmlUtils.toSpanned(TagUtils.formatTagComment(tag != null ? tag : "")));
        // A recycled holder may still have the note hidden from an item without a tag
        textView5.setVisibility(View.VISIBLE);
        // The thumbnail takes priority over the full image for the card preview. Both use the same
        // placeholder while Glide loads.
        if (((Report.Data) getItems().get(position)).getThumbnailUrl() != null) {
            RelativeLayout relativeLayout = (RelativeLayout) holder._$_findCachedViewById(ViewIds.report_detail_image_layout);
            Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "holder.report_detail_image_layout");
            relativeLayout.setVisibility(View.VISIBLE);
            Intrinsics.checkExpressionValueIsNotNull(Glide.with(getActivity()).load(((Report.Data) getItems().get(position)).getThumbnailUrl()).apply(new RequestOptions().placeholder(R.drawable.community_img_thum_01)).into((ImageView) holder._$_findCachedViewById(ViewIds.report_detail_image)), "Glide.with(activity)\n   \u2026lder.report_detail_image)");
        } else if (((Report.Data) getItems().get(position)).getImageUrl() != null) {
            // This branch runs only when there is no thumbnail, so the full image URL is loaded
            // straight into the preview instead.
            RelativeLayout relativeLayout2 = (RelativeLayout) holder._$_findCachedViewById(ViewIds.report_detail_image_layout);
            Intrinsics.checkExpressionValueIsNotNull(relativeLayout2, "holder.report_detail_image_layout");
            relativeLayout2.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(((Report.Data) getItems().get(position)).getImageUrl()).apply(new RequestOptions().placeholder((int) R.drawable.community_img_thum_01)).into((ImageView) holder._$_findCachedViewById(ViewIds.report_detail_image));
        }
        ((ImageView) holder._$_findCachedViewById(ViewIds.report_detail_image)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Tapping the preview opens the zoom dialog with the full image URL, not the
                // thumbnail, and passes an empty string when that URL is null.
                String imageUrl = ((Report.Data) getItems().get(position)).getImageUrl();
                new ImageZoomDialog(getActivity(), imageUrl == null ? "" : imageUrl);
            }
        });
        // This runs after the open and closed state was applied, so it overrides that state. With
        // no tag, no image and no thumbnail, both folder layouts are hidden and the card has no
        // expand control.
        if (((Report.Data) getItems().get(position)).getTag() == null && ((Report.Data) getItems().get(position)).getImageUrl() == null && ((Report.Data) getItems().get(position)).getThumbnailUrl() == null) {
            LinearLayout linearLayout5 = (LinearLayout) holder._$_findCachedViewById(ViewIds.folder_open_layout);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout5, "holder.folder_open_layout");
            linearLayout5.setVisibility(View.GONE);
            LinearLayout linearLayout6 = (LinearLayout) holder._$_findCachedViewById(ViewIds.folder_close_layout);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout6, "holder.folder_close_layout");
            linearLayout6.setVisibility(View.GONE);
        } else if (((Report.Data) getItems().get(position)).getTag() == null) {
            // A card that has an image but no tag keeps its image section and hides only the note.
            TextView textView6 = (TextView) holder._$_findCachedViewById(ViewIds.report_detail_note);
            Intrinsics.checkExpressionValueIsNotNull(textView6, "holder.report_detail_note");
            textView6.setVisibility(View.GONE);
        } else if (((Report.Data) getItems().get(position)).getImageUrl() == null && ((Report.Data) getItems().get(position)).getThumbnailUrl() == null) {
            // A card that has a tag but no image or thumbnail hides the image section. This undoes
            // a visible image layout left on a recycled holder, since the branches above only ever
            // make it visible.
            RelativeLayout relativeLayout3 = (RelativeLayout) holder._$_findCachedViewById(ViewIds.report_detail_image_layout);
            Intrinsics.checkExpressionValueIsNotNull(relativeLayout3, "holder.report_detail_image_layout");
            relativeLayout3.setVisibility(View.GONE);
        }
    }

    /**
     * The footer counts as one extra row only while more pages are available, e.g. 10 items with
     * hasMore gives 11 rows, and the footer sits at position 10.
     */
    @Override
    public int getItemCount() {
        return getItems().size() + (getHasMore() ? 1 : 0);
    }

    /**
     * The list is passed to the superclass, and getItems later reads from it. The listener may be
     * null, in which case loading and deleting do nothing beyond the view changes.
     */
    public ReportDetailAdapter(ReportFragment listener, RecyclerView recyclerView, Activity activity, List<ReportDetailResponse.Report.Data> data) {
        super(listener, recyclerView, activity, data);
        // The recycler view, activity and data arguments must not be null, and the checks throw at
        // once if any is. The listener is not checked.
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(data, "data");
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and has no effect at runtime, so the original exception
        // propagates unchanged. The declared RuntimeException return type only lets callers write
        // throw in front of the call.
        throw (T) thrown;
    }
}
