/*
 * View-receiver accessors for a community top message. Each searches the given view's subtree and
 * throws a NullPointerException when the id is absent.
 */
package kotlinx.android.synthetic.main.fragment_community_top_message.view

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import kr.lorrolin.efilcare.R

val View.community_top_banner_event: FrameLayout get() = findViewById(R.id.community_top_banner_event)!!
val View.write_btnTop: Button get() = findViewById(R.id.write_btnTop)!!
val View.iv_event: ImageView get() = findViewById(R.id.iv_event)!!
