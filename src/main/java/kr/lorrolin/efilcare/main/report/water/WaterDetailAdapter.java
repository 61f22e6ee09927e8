/*
 * Binds a list of water-record groups to a RecyclerView: each inner list becomes one card, with
 * one inflated row per entry, and an optional footer follows that requests the next page. Card
 * totals count cups from each entry's first detail value at 150 ml per cup and compare the volume
 * with the daily goal to choose a cup image. The footer click asks the fragment's presenter for
 * page pageIndex + 1; appendData then adds the groups and advances pageIndex. setHasFooter is the
 * only member that calls notifyDataSetChanged. Each row's fold state lives on its Data entry and
 * is changed through OpenFolderListener and CloseFolderListener.
 */
package kr.lorrolin.efilcare.main.report.water;

import android.app.Activity;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.common.customview.imagezoom.ImageZoomDialog;
import kr.lorrolin.efilcare.config.BaseViewHolder;
import kr.lorrolin.efilcare.config.TagUtils;
import kr.lorrolin.efilcare.constant.HealthRecordKind;
import kr.lorrolin.efilcare.constant.ListViewType;
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse.Report.Data;
import kr.lorrolin.efilcare.main.report.FooterViewHolder;
import kr.lorrolin.efilcare.main.report.ReportFragment;
import kr.lorrolin.efilcare.main.report.ReportPresenter2;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.DateUtils;
import kr.lorrolin.efilcare.util.HtmlUtils;

public final class WaterDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {

  private final Activity activity;
  private final ReportFragment fragment;
  /**
   * Each element of the outer list is one card, and each inner list holds the entries shown as
   * rows of that card. appendData adds to this list in place, so it must be modifiable.
   */
  private List<List<Data>> waterData;
  /**
   * Goal in the same unit as cups × 150, kept as a decimal integer string. It starts at "0", which
   * makes the percentage 0. It is parsed with Integer.parseInt on every card bind, so a
   * non-numeric value throws NumberFormatException.
   */
  private String dailyGoal;
  /**
   * Counts appendData calls since the last reset; the footer requests pageIndex + 1, so right
   * after resetPageIndex it asks for page 1.
   */
  private int pageIndex;
  /**
   * When true, one extra position after the last group shows the footer.
   */
  private boolean hasFooter;

  public WaterDetailAdapter(ReportFragment fragment, RecyclerView recyclerView, Activity activity,
      List<List<Data>> dataWater) {
    this.fragment = fragment;
    this.activity = activity;
    this.waterData = dataWater;
    this.dailyGoal = "0";
  }

  public final Activity getActivity() {
    return this.activity;
  }

  /**
   * Only swaps the reference and does not notify the adapter; the list appears on screen after a
   * later notify, such as the one in setHasFooter.
   */
  public final void setWaterData(List<List<Data>> list) {
    this.waterData = list;
  }

  public final ReportFragment getFragment() {
    return this.fragment;
  }

  public final void resetPageIndex() {
    this.pageIndex = 0;
  }

  @Override
  public int getItemCount() {
    // The footer, when enabled, takes the position right after the last group: 3 groups plus a
    // footer give 4 items.
    return this.waterData.size() + (this.hasFooter ? 1 : 0);
  }

  @Override
  public int getItemViewType(int i) {
    // A position equal to the group count exists only when hasFooter is set, so that slot is the
    // footer.
    return i == this.waterData.size() ? ListViewType.TYPE_FOOTER.getCode()
        : ListViewType.TYPE_ITEM.getCode();
  }

  public final void setDailyGoal(String str) {
    this.dailyGoal = str;
  }

  public final int getPageIndex() {
    return this.pageIndex;
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    BaseViewHolder footerViewHolder;
    if (i == ListViewType.TYPE_FOOTER.getCode()) {
      View inflate = LayoutInflater.from(viewGroup.getContext())
          .inflate(R.layout.layout_report_detail_footer, viewGroup, false);
      footerViewHolder = new FooterViewHolder(inflate);
    } else {
      View inflate2 = LayoutInflater.from(viewGroup.getContext())
          .inflate(R.layout.layout_report_detail_card_water, viewGroup, false);
      footerViewHolder = new BaseViewHolder(inflate2);
    }
    return footerViewHolder;
  }

  @Override
  public void onBindViewHolder(final BaseViewHolder baseViewHolder, int i) {
    // The footer is reset to a visible button and a hidden spinner on every bind, because a
    // recycled footer may still be in the loading state from an earlier click.
    if (baseViewHolder instanceof FooterViewHolder) {
      Button button = (Button) baseViewHolder._$_findCachedViewById(ViewIds.btn_more_report);
      button.setText(this.activity.getString(R.string.report_detail_more_report_water));
      Button button2 = (Button) baseViewHolder._$_findCachedViewById(ViewIds.btn_more_report);
      button2.setVisibility(View.VISIBLE);
      ProgressBar progressBar = (ProgressBar) baseViewHolder
          ._$_findCachedViewById(ViewIds.more_report_progressbar);
      progressBar.setVisibility(View.GONE);
      ((Button) baseViewHolder._$_findCachedViewById(ViewIds.btn_more_report))
          .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
              // Swaps the button for the spinner while the next page loads; the request is skipped
              // if the fragment or its presenter is null.
              Button button = (Button) baseViewHolder._$_findCachedViewById(ViewIds.btn_more_report);
              button.setVisibility(View.GONE);
              ProgressBar progressBar = (ProgressBar) baseViewHolder
                  ._$_findCachedViewById(ViewIds.more_report_progressbar);
              progressBar.setVisibility(View.VISIBLE);
              ReportFragment fragment = WaterDetailAdapter.this.getFragment();
              if (fragment != null) {
                ReportPresenter2 presenter = fragment.getPresenter();
                if (presenter != null) {
                  presenter.loadReportDetail(HealthRecordKind.WATER,
                      WaterDetailAdapter.this.getPageIndex() + 1);
                }
              }
            }
          });
      return;
    }
    // Format of createAt from the data; "HH" is the 24-hour field, matching values with no AM/PM
    // marker.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
        Locale.getDefault());
    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(
        this.activity.getString(R.string.report_detail_date_format), Locale.getDefault());
    SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat(
        this.activity.getString(R.string.report_detail_time_format), Locale.getDefault());
    ((LinearLayout) baseViewHolder._$_findCachedViewById(ViewIds.report_card_water_date_layout))
        .removeAllViews();
    // The card's row layout was cleared just above; without removeAllViews, a recycled holder
    // would keep the rows of the group it showed before.
    Iterator it = this.waterData.get(i).iterator();
    // Sum of truncated cup counts over the group: details "1.5" and "2.0" give 1 + 2 = 3 cups, not
    // 3.5.
    int totalCups = 0;
    while (it.hasNext()) {
      final Data data = (Data) it.next();
      // The first detail entry holds the cup count; it is parsed as a float and truncated here,
      // as it is for the per-row text below.
      totalCups += (int) Float.parseFloat(data.getDetail().get(0));
      Date date;
      try {
        // A createAt that is null or cannot be parsed falls back to the current time, so the row
        // is still shown.
        date = simpleDateFormat.parse(data.getCreateAt());
      } catch (Exception unused) {
        date = new Date();
      }
      // Each entry gets its own inflated row, so the listeners below capture that row and that
      // entry.
      final View inflate = View.inflate(this.activity,
          R.layout.layout_report_detail_card_water_date, null);
      View findViewById = inflate.findViewById(R.id.report_detail_left_date);
      ((TextView) findViewById).setText(simpleDateFormat2.format(date));
      View findViewById2 = inflate.findViewById(R.id.report_detail_right_time);
      ((TextView) findViewById2).setText(DateUtils.formatTodayTime(date.getTime()));
      ((ImageButton) inflate.findViewById(R.id.btn_report_detail_menu))
          .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
              // The popup is anchored to the menu button inside this row, so it opens beside the
              // row that was tapped, and it is shown only while the activity is not finishing.
              PopupMenu popupMenu = new PopupMenu(((ImageButton) baseViewHolder
                  ._$_findCachedViewById(ViewIds.btn_report_detail_menu)).getContext(),
                  (ImageButton) inflate.findViewById(ViewIds.btn_report_detail_menu));
              new MenuInflater(WaterDetailAdapter.this.getActivity())
                  .inflate(R.menu.menu_report, popupMenu.getMenu());
              popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem menuItem) {
                  // Only menu_01 acts: it logs a click named with the water screen string and asks
                  // the presenter to delete this entry by its report key. Returning false leaves
                  // the event unconsumed.
                  if (menuItem.getItemId() == R.id.menu_01) {
                    Activity activity = WaterDetailAdapter.this.getActivity();
                    Locale locale = Locale.getDefault();
                    String string = WaterDetailAdapter.this.getActivity()
                        .getString(R.string.analytics_click_report_delete);
                    Object[] objArr = {WaterDetailAdapter.this.getActivity()
                        .getString(R.string.analytics_screen_report_water)};
                    String format = String.format(locale, string, Arrays.copyOf(objArr, objArr.length));
                    Analytics.logClick(activity, format);
                    ReportFragment fragment = WaterDetailAdapter.this.getFragment();
                    if (fragment != null) {
                      ReportPresenter2 presenter = fragment.getPresenter();
                      if (presenter != null) {
                        presenter.deleteReport(HealthRecordKind.WATER, data.getReportkey());
                      }
                    }
                  }
                  return false;
                }
              });
              if (!WaterDetailAdapter.this.getActivity().isFinishing()) {
                popupMenu.show();
              }
            }
          });
      ((LinearLayout) inflate.findViewById(R.id.folder_close_layout))
          .setOnClickListener(new OpenFolderListener(data, inflate));
      ((LinearLayout) inflate.findViewById(R.id.btn_folder_open_layout))
          .setOnClickListener(new CloseFolderListener(data, inflate));
      View findViewById3 = inflate.findViewById(R.id.report_water_detail_daily_water);
      TextView textView = (TextView) findViewById3;
      // Row text gets the cup count and its volume: detail "2.7" gives 2 cups and 300 ml.
      String string = this.activity.getString(R.string.report_detail_card_water_daily_2);
      // Each cup counts as 150 ml
      Object[] objArr = {Integer.valueOf((int) Float.parseFloat(data.getDetail().get(0))),
          Integer.valueOf((int) Float.parseFloat(data.getDetail().get(0)) * 150)};
      String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
      textView.setText(format);
      // isOpen is written by the fold listeners wired just above, so this restores the row's
      // expanded or collapsed state on every bind.
      if (data.isOpen()) {
        View findViewById4 = inflate.findViewById(R.id.folder_open_layout);
        ((LinearLayout) findViewById4).setVisibility(View.VISIBLE);
        View findViewById5 = inflate.findViewById(R.id.folder_close_layout);
        ((LinearLayout) findViewById5).setVisibility(View.GONE);
      } else {
        View findViewById6 = inflate.findViewById(R.id.folder_open_layout);
        ((LinearLayout) findViewById6).setVisibility(View.GONE);
        View findViewById7 = inflate.findViewById(R.id.folder_close_layout);
        ((LinearLayout) findViewById7).setVisibility(View.VISIBLE);
      }
      View findViewById8 = inflate.findViewById(R.id.report_detail_note);
      TextView textView2 = (TextView) findViewById8;
      // A null tag is formatted as an empty string, so the note text is always replaced.
      String tag = data.getTag();
      if (tag == null) {
        tag = "";
      }
      textView2.setText(HtmlUtils.toSpanned(TagUtils.formatTagComment(tag)));
      // The thumbnail is preferred for display, and the full image URL is loaded only when there
      // is no thumbnail; both use the same placeholder.
      if (data.getThumbnailUrl() != null) {
        View findViewById9 = inflate.findViewById(R.id.report_detail_image_layout);
        ((RelativeLayout) findViewById9).setVisibility(View.VISIBLE);
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(this.activity)
            .load(data.getThumbnailUrl());
        thumbnailRequest.apply(new RequestOptions().placeholder(R.drawable.community_img_thum_01));
        thumbnailRequest.into((ImageView) inflate.findViewById(R.id.report_detail_image));
      } else if (data.getImageUrl() != null) {
        View findViewById10 = inflate.findViewById(R.id.report_detail_image_layout);
        ((RelativeLayout) findViewById10).setVisibility(View.VISIBLE);
        RequestBuilder<Drawable> imageRequest = Glide.with(this.activity)
            .load(data.getImageUrl());
        imageRequest.apply(new RequestOptions().placeholder(R.drawable.community_img_thum_01));
        imageRequest.into((ImageView) inflate.findViewById(R.id.report_detail_image));
      }
      ((ImageView) inflate.findViewById(R.id.report_detail_image))
          .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
              // Zoom uses the full image URL even when the thumbnail is shown, and a missing URL
              // is passed as an empty string.
              String imageUrl = data.getImageUrl();
              new ImageZoomDialog(WaterDetailAdapter.this.getActivity(),
                  imageUrl == null ? "" : imageUrl);
            }
          });
      // These checks run after the isOpen branch and override it. An entry with no note and no
      // image hides both fold layouts, leaving nothing to toggle. Otherwise only the missing part,
      // the note or the image area, is hidden.
      if (data.getTag() == null && data.getImageUrl() == null && data.getThumbnailUrl() == null) {
        View findViewById11 = inflate.findViewById(R.id.folder_open_layout);
        ((LinearLayout) findViewById11).setVisibility(View.GONE);
        View findViewById12 = inflate.findViewById(R.id.folder_close_layout);
        ((LinearLayout) findViewById12).setVisibility(View.GONE);
      } else if (data.getTag() == null) {
        View findViewById13 = inflate.findViewById(R.id.report_detail_note);
        ((TextView) findViewById13).setVisibility(View.GONE);
      } else if (data.getImageUrl() == null && data.getThumbnailUrl() == null) {
        View findViewById14 = inflate.findViewById(R.id.report_detail_image_layout);
        ((RelativeLayout) findViewById14).setVisibility(View.GONE);
      }
      ((LinearLayout) baseViewHolder._$_findCachedViewById(ViewIds.report_card_water_date_layout))
          .addView(inflate);
    }
    // Card totals use the cups summed in the loop: this text shows the count, the next one the
    // volume, cups × 150, and the third the goal, using the same format resource as the volume.
    TextView textView3 = (TextView) baseViewHolder._$_findCachedViewById(ViewIds.report_water_total);
    String string2 = this.activity.getString(R.string.report_detail_card_water_total);
    Object[] objArr2 = {Integer.valueOf(totalCups)};
    String format2 = String.format(string2, Arrays.copyOf(objArr2, objArr2.length));
    textView3.setText(format2);
    TextView textView4 = (TextView) baseViewHolder._$_findCachedViewById(ViewIds.report_water_detail_1);
    String string3 = this.activity.getString(R.string.report_water_detail);
    Object[] objArr3 = {Integer.valueOf(totalCups * 150)};
    String format3 = String.format(string3, Arrays.copyOf(objArr3, objArr3.length));
    textView4.setText(format3);
    TextView textView5 = (TextView) baseViewHolder._$_findCachedViewById(ViewIds.report_water_detail_2);
    String string4 = this.activity.getString(R.string.report_water_detail);
    Object[] objArr4 = {Integer.valueOf(Integer.parseInt(this.dailyGoal))};
    String format4 = String.format(string4, Arrays.copyOf(objArr4, objArr4.length));
    textView5.setText(format4);
    // Share of the daily goal reached, in percent; no goal counts as 0
    int goal = Integer.parseInt(this.dailyGoal);
    // Integer division truncates: 5 cups against a goal of 2000 gives 750 × 100 / 2000 = 37, not
    // 37.5.
    int percent = goal != 0 ? (totalCups * 150 * 100) / goal : 0;
    // Each 20-point band picks one image, from cup_01 below 20 up to cup_06 at 100 or more; a
    // value of 37 falls in the cup_02 band.
    if (percent >= 100) {
      ImageView imageView = (ImageView) baseViewHolder._$_findCachedViewById(ViewIds.report_water_detail_img);
      imageView
          .setBackground(ContextCompat.getDrawable(this.activity, R.drawable.rep_detail_img_water_cup_06));
      return;
    } else if (percent >= 80) {
      ImageView imageView2 = (ImageView) baseViewHolder
          ._$_findCachedViewById(ViewIds.report_water_detail_img);
      imageView2
          .setBackground(ContextCompat.getDrawable(this.activity, R.drawable.rep_detail_img_water_cup_05));
      return;
    } else if (percent >= 60) {
      ImageView imageView3 = (ImageView) baseViewHolder
          ._$_findCachedViewById(ViewIds.report_water_detail_img);
      imageView3
          .setBackground(ContextCompat.getDrawable(this.activity, R.drawable.rep_detail_img_water_cup_04));
      return;
    } else if (percent >= 40) {
      ImageView imageView4 = (ImageView) baseViewHolder
          ._$_findCachedViewById(ViewIds.report_water_detail_img);
      imageView4
          .setBackground(ContextCompat.getDrawable(this.activity, R.drawable.rep_detail_img_water_cup_03));
      return;
    } else if (percent >= 20) {
      ImageView imageView5 = (ImageView) baseViewHolder
          ._$_findCachedViewById(ViewIds.report_water_detail_img);
      imageView5
          .setBackground(ContextCompat.getDrawable(this.activity, R.drawable.rep_detail_img_water_cup_02));
      return;
    } else {
      ImageView imageView6 = (ImageView) baseViewHolder
          ._$_findCachedViewById(ViewIds.report_water_detail_img);
      imageView6
          .setBackground(ContextCompat.getDrawable(this.activity, R.drawable.rep_detail_img_water_cup_01));
      return;
    }
  }

  /**
   * Advances pageIndex once per call, even for an empty list, and does not notify; the new groups
   * appear on the next setHasFooter call.
   */
  public final void appendData(List<List<Data>> list) {
    this.pageIndex++;
    for (List<Data> add : list) {
      this.waterData.add(add);
    }
  }

  /**
   * Changing the footer flag changes getItemCount, so the whole list is redrawn; this is also what
   * displays groups added by appendData or setWaterData.
   */
  public final void setHasFooter(boolean z) {
    this.hasFooter = z;
    notifyDataSetChanged();
  }
}
