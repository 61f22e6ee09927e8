/*
 * Base RecyclerView adapter for report detail lists. It holds the shared list of report data, a
 * count of appended pages and a more-data flag, while subclasses supply the view holders and the
 * item count. ReportDetailFragment replaces the list for the first page with setItems, appends
 * later pages with addItems, and then sets hasMore, which redraws the list.
 */
package kr.lorrolin.efilcare.main.report.detail2;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kr.lorrolin.efilcare.constant.ListViewType;
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse;
import kr.lorrolin.efilcare.main.report.ReportFragment;

public abstract class ReportDetailAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private Activity activity;

    private List<ReportDetailResponse.Report.Data> items;
    private ReportFragment listener;
    /**
     * Counts addItems calls since construction or the last resetPageCount, and setItems leaves it
     * unchanged; after a first page and two appended pages it reads 2.
     */
    private int pageCount;
    private boolean hasMore;

    public ReportDetailAdapter(ReportFragment reportFragment, RecyclerView recyclerView, Activity activity, List<ReportDetailResponse.Report.Data> items) {

        this.listener = reportFragment;
        this.activity = activity;
        this.items = items;
    }

    public final Activity getActivity() {
        return activity;
    }


    public final void setItems(List<ReportDetailResponse.Report.Data> items) {
        this.items = items;
    }

    public final List<ReportDetailResponse.Report.Data> getItems() {
        return items;
    }

    public final ReportFragment getListener() {
        return listener;
    }

    public final void resetPageCount() {
        this.pageCount = 0;
    }

    public final boolean getHasMore() {
        return hasMore;
    }


    @Override
    public int getItemViewType(int position) {
        // the extra position after the last item is the footer
        return position == items.size() ? ListViewType.TYPE_FOOTER.getCode() : ListViewType.TYPE_ITEM.getCode();
    }


    /**
     * Appends into the current list object itself, so a list given earlier through setItems or the
     * constructor is modified in place. The page count rises even for an empty page, and this
     * method does not notify the RecyclerView.
     */
    public final void addItems(List<ReportDetailResponse.Report.Data> items) {
        pageCount++;
        for(ReportDetailResponse.Report.Data d: items) {
            this.items.add(d);
        }
    }


    public final int getPageCount() {
        return pageCount;
    }

    /**
     * Stores the flag and then notifies a full data change, so every row, the footer included, is
     * bound again.
     */
    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }


}
