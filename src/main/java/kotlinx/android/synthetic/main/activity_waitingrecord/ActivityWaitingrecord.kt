/*
 * Accessors for a record list screen with swipe refresh, panels for empty, error, network and
 * server states, retry buttons, contact links and a count label. Every read repeats findViewById,
 * and !! throws when the id is missing.
 */
package kotlinx.android.synthetic.main.activity_waitingrecord

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kr.lorrolin.efilcare.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)!!
val Activity.tv_register: TextView get() = findViewById(R.id.tv_register)!!
/**
 * These share names with the activity_hospitalrecord accessors, rv_hospital_record_list included.
 * The import picks the package, and importing both makes these names ambiguous.
 */
val Activity.rv_hospital_record_list: RecyclerView get() = findViewById(R.id.rv_hospital_record_list)!!
val Activity.swipe_layout: SwipeRefreshLayout get() = findViewById(R.id.swipe_layout)!!
val Activity.layout_not_found_list: LinearLayout get() = findViewById(R.id.layout_not_found_list)!!
val Activity.layout_error: LinearLayout get() = findViewById(R.id.layout_error)!!
val Activity.layout_network_check: LinearLayout get() = findViewById(R.id.layout_network_check)!!
val Activity.layout_server_check: LinearLayout get() = findViewById(R.id.layout_server_check)!!
val Activity.btn_retry_network: Button get() = findViewById(R.id.btn_retry_network)!!
val Activity.btn_retry_server: Button get() = findViewById(R.id.btn_retry_server)!!
val Activity.send_email: TextView get() = findViewById(R.id.send_email)!!
val Activity.send_kakao: TextView get() = findViewById(R.id.send_kakao)!!
/**
 * tv_count exists only in this set; the hospital record set has tv_wait_count instead.
 */
val Activity.tv_count: TextView get() = findViewById(R.id.tv_count)!!
