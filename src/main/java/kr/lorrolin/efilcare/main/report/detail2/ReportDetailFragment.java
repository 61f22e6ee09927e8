/*
 * Base fragment for a report detail screen that switches between a progress bar, the report list,
 * a no-report layout and network or server error layouts, and feeds paged report responses into
 * its ReportDetailAdapter. Views are found by id through a lazily built cache, which is cleared
 * when the view is destroyed. A subclass must call setAdapter before showReport receives a usable
 * report.
 */
package kr.lorrolin.efilcare.main.report.detail2;

import android.view.View;

import java.util.HashMap;

import androidx.fragment.app.FragmentActivity;

import com.orhanobut.logger.Logger;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.base.BaseMvpFragment;
import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.base.Presenter;
import kr.lorrolin.efilcare.config.BaseViewHolder;
import kr.lorrolin.efilcare.constant.HealthRecordKind;
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse;
import kr.lorrolin.efilcare.util.ProfileImageHelper;
import kr.lorrolin.efilcare.util.ToastUtils;

/**
 * Purpose : 리포트 상세 프레임 화면
 */

public abstract class ReportDetailFragment<V extends BaseView, P extends Presenter<V>> extends BaseMvpFragment<V, P> {

    /**
     * Returns the cached view for the id, or looks it up in the current view hierarchy on a miss.
     * Before the view exists, it returns null and caches nothing. A lookup that finds nothing
     * caches null, so the next call searches again.
     */
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) _$_findViewCache = new HashMap<>();
        View view = _$_findViewCache.get(i);
        if (view == null && getView() != null) {
            view = getView().findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }

    private HashMap<Integer, View> _$_findViewCache;

    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) _$_findViewCache.clear();
    }

    protected ReportDetailAdapter<BaseViewHolder> adapter;

    protected final ReportDetailAdapter<BaseViewHolder> getAdapter() {
        return adapter;
    }

    /**
     * Puts the adapter's page counter back to zero, and does nothing when no adapter has been set
     * yet.
     */
    public final void resetAdapterPage() {
        if(adapter != null) {
            adapter.resetPageCount();
        }
    }

    protected final void setAdapter(ReportDetailAdapter<BaseViewHolder> adapter) { this.adapter = adapter; }

    /** resetAdapterPage and showProgress under the names some pages call them by. */
    public final void resetPage() { resetAdapterPage(); }

    public final void resetPaging() { resetAdapterPage(); }

    public final void showLoading(boolean visible) { showProgress(visible); }


    /**
     * Does nothing when the layout has no progress bar or the fragment has no view.
     */
    public final void showProgress(boolean visible) {
        if(_$_findCachedViewById(ViewIds.report_progressbar) == null) {
            return;
        }
        if(visible) {
            _$_findCachedViewById(ViewIds.report_progressbar).setVisibility(View.VISIBLE);
        } else {
            _$_findCachedViewById(ViewIds.report_progressbar).setVisibility(View.GONE);
        }
    }

    /**
     * Returns early when ProfileImageHelper.isFragmentReady reports false. Otherwise it hides the
     * progress bar, the list and the other two message layouts, leaving only the server error
     * layout shown.
     */
    public final void showServerError() {
        if(!ProfileImageHelper.isFragmentReady(this)) {
            return;
        }
        showProgress(false);
        _$_findCachedViewById(ViewIds.layout_no_report).setVisibility(View.GONE);
        _$_findCachedViewById(ViewIds.report_detail_recycler_view).setVisibility(View.GONE);
        _$_findCachedViewById(ViewIds.layout_network_check).setVisibility(View.GONE);
        _$_findCachedViewById(ViewIds.layout_server_check).setVisibility(View.VISIBLE);
    }

    /**
     * Works like showServerError, but the network error layout is the one left visible.
     */
    public final void showNetworkError() {
        if(!ProfileImageHelper.isFragmentReady(this)) {
            return;
        }
        showProgress(false);
        _$_findCachedViewById(ViewIds.layout_no_report).setVisibility(View.GONE);
        _$_findCachedViewById(ViewIds.report_detail_recycler_view).setVisibility(View.GONE);
        _$_findCachedViewById(ViewIds.layout_network_check).setVisibility(View.VISIBLE);
        _$_findCachedViewById(ViewIds.layout_server_check).setVisibility(View.GONE);
    }

    /**
     * Page 0 replaces the list with the response data, and any other page appends to it. In both
     * cases a reportYn of "N" means no data: on page 0 the no-report layout replaces the list,
     * while on later pages a toast is shown and the list stays. A nextYn of "N" turns paging off,
     * and any other value, null included, turns it on.
     */
    public final void showReport(HealthRecordKind reportType, int page, ReportDetailResponse response) {
        if(!ProfileImageHelper.isFragmentReady(this)) {
            return;
        }

        _$_findCachedViewById(ViewIds.layout_network_check).setVisibility(View.GONE);
        _$_findCachedViewById(ViewIds.layout_server_check).setVisibility(View.GONE);
        // A missing report shows the server error layout, but the progress bar and the list keep
        // their current visibility.
        if(response.getReport() == null) {
            Logger.e("report가 null로 왔음!!!!!!!!!!");
            _$_findCachedViewById(ViewIds.layout_server_check).setVisibility(View.VISIBLE);
            return;
        }


        if (page == 0) {
            if ("N".equals(response.getReport().getReportYn())) {
                getAdapter().setHasMore(false);
                _$_findCachedViewById(ViewIds.report_detail_recycler_view).setVisibility(View.GONE);
                _$_findCachedViewById(ViewIds.layout_no_report).setVisibility(View.VISIBLE);
            } else {
                _$_findCachedViewById(ViewIds.report_detail_recycler_view).setVisibility(View.VISIBLE);
                _$_findCachedViewById(ViewIds.layout_no_report).setVisibility(View.GONE);
                // The response's own list becomes the adapter's list, so later pages are appended
                // into that same object.
                getAdapter().setItems(response.getReport().getData());
                getAdapter().notifyDataSetChanged();

                if ("N".equals(response.getReport().getNextYn())) {
                    getAdapter().setHasMore(false);
                } else {
                    getAdapter().setHasMore(true);
                }
            }
        } else {

            if ("N".equals(response.getReport().getReportYn())) {

                if(getActivity() != null) {
                    FragmentActivity activity = getActivity();
                    // Falls back to an empty message when no context is attached.
                    ToastUtils.showToast(activity, getContext() == null? "" : getContext().getString(R.string.report_more_no_data));
                }
                // Stops paging after an empty later page; the page counter does not rise, because
                // addItems is skipped.
                getAdapter().setHasMore(false);
            } else {
                getAdapter().addItems(response.getReport().getData());
                getAdapter().notifyDataSetChanged();
                if ("N".equals(response.getReport().getNextYn())) {
                    getAdapter().setHasMore(false);
                } else {
                    getAdapter().setHasMore(true);
                }
            }
        }
    }


    @Override
    public void onDestroyView() {
        // Clears the cache after the view hierarchy is gone, so a recreated view never receives
        // views from the old one.
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
