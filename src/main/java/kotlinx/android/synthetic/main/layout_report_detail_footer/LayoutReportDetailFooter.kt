/*
 * Footer row lookups through LayoutContainer: a Button and a ProgressBar, each found again by
 * containerView!!.findViewById on every read.
 */
package kotlinx.android.synthetic.main.layout_report_detail_footer

import android.widget.Button
import android.widget.ProgressBar
import kotlinx.android.extensions.LayoutContainer
import kr.lorrolin.efilcare.R

val LayoutContainer.btn_more_report: Button get() = containerView!!.findViewById(R.id.btn_more_report)
val LayoutContainer.more_report_progressbar: ProgressBar get() = containerView!!.findViewById(R.id.more_report_progressbar)
