/*
 * Gives an Activity typed, named access to the views of a community list screen: toolbar, paging
 * buttons, progress bars, panels for empty results and for server or network trouble, and contact
 * links. Each property is a getter, so every read runs findViewById again on the activity's
 * current content view, and nothing is cached. The !! turns a missing id into a
 * NullPointerException at the read, so these may only be read after setContentView has installed a
 * layout that holds these ids.
 */
package kotlinx.android.synthetic.main.activity_community_search_result

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kr.lorrolin.efilcare.R

/**
 * Shares its name with the toolbar accessors of other layouts. The import decides which one a file
 * sees, and importing two of them into one file makes the name ambiguous.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)!!
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)!!
val Activity.appBarLayout: AppBarLayout get() = findViewById(R.id.appBarLayout)!!
val Activity.community_head: RelativeLayout get() = findViewById(R.id.community_head)!!
/**
 * Typed as plain View, so only View members can be used on it without a cast.
 */
val Activity.view_community_main_count_bottom: View get() = findViewById(R.id.view_community_main_count_bottom)!!
val Activity.tv_postNum: TextView get() = findViewById(R.id.tv_postNum)!!
val Activity.srl_community: SwipeRefreshLayout get() = findViewById(R.id.srl_community)!!
val Activity.community_recyclerview: RecyclerView get() = findViewById(R.id.community_recyclerview)!!
val Activity.community_nested_scrollview: NestedScrollView get() = findViewById(R.id.community_nested_scrollview)!!
val Activity.btn_community_page_1: Button get() = findViewById(R.id.btn_community_page_1)!!
val Activity.btn_community_page_2: Button get() = findViewById(R.id.btn_community_page_2)!!
val Activity.btn_community_page_3: Button get() = findViewById(R.id.btn_community_page_3)!!
val Activity.btn_community_page_4: Button get() = findViewById(R.id.btn_community_page_4)!!
val Activity.btn_community_page_5: Button get() = findViewById(R.id.btn_community_page_5)!!
val Activity.btn_community_page_left: Button get() = findViewById(R.id.btn_community_page_left)!!
val Activity.btn_community_page_right: Button get() = findViewById(R.id.btn_community_page_right)!!
val Activity.write_floatBtn: FloatingActionButton get() = findViewById(R.id.write_floatBtn)!!
val Activity.iv_result_ico: ImageView get() = findViewById(R.id.iv_result_ico)!!
val Activity.page_progressbar: ProgressBar get() = findViewById(R.id.page_progressbar)!!
val Activity.list_progressbar: ProgressBar get() = findViewById(R.id.list_progressbar)!!
val Activity.layout_search_null: LinearLayout get() = findViewById(R.id.layout_search_null)!!
/**
 * These panels and the retry buttons below are separate lookups. Reading several in a row repeats
 * the search each time, so a caller that needs one view many times can keep a local reference.
 */
val Activity.layout_server_check: LinearLayout get() = findViewById(R.id.layout_server_check)!!
val Activity.layout_network_check: LinearLayout get() = findViewById(R.id.layout_network_check)!!
val Activity.layout_network_error: LinearLayout get() = findViewById(R.id.layout_network_error)!!
val Activity.ll_community_list: LinearLayout get() = findViewById(R.id.ll_community_list)!!
val Activity.ll_community_search_count: LinearLayout get() = findViewById(R.id.ll_community_search_count)!!
val Activity.tv_community_main_count_top: TextView get() = findViewById(R.id.tv_community_main_count_top)!!
val Activity.bottom_banner: ImageView get() = findViewById(R.id.bottom_banner)!!
val Activity.btn_retry_server: Button get() = findViewById(R.id.btn_retry_server)!!
val Activity.btn_retry_network: Button get() = findViewById(R.id.btn_retry_network)!!
val Activity.send_email: TextView get() = findViewById(R.id.send_email)!!
val Activity.send_kakao: TextView get() = findViewById(R.id.send_kakao)!!
