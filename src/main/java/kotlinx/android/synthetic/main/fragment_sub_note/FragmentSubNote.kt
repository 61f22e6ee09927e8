/*
 * Fragment accessors for network and server panels, contact links, retry buttons and a report
 * list. Each calls requireView, so reading one when the fragment has no view throws an
 * IllegalStateException.
 */
package kotlinx.android.synthetic.main.fragment_sub_note

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kr.lorrolin.efilcare.R

val Fragment.layout_network_check: LinearLayout get() = requireView().findViewById(R.id.layout_network_check)
val Fragment.layout_server_check: LinearLayout get() = requireView().findViewById(R.id.layout_server_check)
val Fragment.send_email: TextView get() = requireView().findViewById(R.id.send_email)
val Fragment.send_kakao: TextView get() = requireView().findViewById(R.id.send_kakao)
val Fragment.btn_retry_network: Button get() = requireView().findViewById(R.id.btn_retry_network)
val Fragment.btn_retry_server: Button get() = requireView().findViewById(R.id.btn_retry_server)
/**
 * This is the only view here that is not part of a panel, and like the rest it is looked up again
 * on every read.
 */
val Fragment.report_detail_recycler_view: RecyclerView get() = requireView().findViewById(R.id.report_detail_recycler_view)
