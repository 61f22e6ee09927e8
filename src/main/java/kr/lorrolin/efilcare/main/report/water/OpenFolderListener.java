/*
 * Expands one report row when clicked. It records the open state on the entry, then shows the
 * expanded layout and hides the collapsed one. Both layouts are looked up in the row view given at
 * construction, so the clicked view itself is not used.
 */
package kr.lorrolin.efilcare.main.report.water;

import android.view.View;
import android.widget.LinearLayout;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse;

final class OpenFolderListener implements View.OnClickListener {
    final ReportDetailResponse.Report.Data data;
    final View view;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The flag is set first so that a rebind of this row shows it expanded again.
        this.data.setOpen(true);
        View view2 = this.view;
        View findViewById = view2.findViewById(R.id.folder_open_layout);
        ((LinearLayout) findViewById).setVisibility(View.VISIBLE);
        View view3 = this.view;
        View findViewById2 = view3.findViewById(R.id.folder_close_layout);
        ((LinearLayout) findViewById2).setVisibility(View.GONE);
    }

    OpenFolderListener(ReportDetailResponse.Report.Data data2, View view2) {
        this.data = data2;
        this.view = view2;
    }
}
