/*
 * Accessors for an image pager screen with add, retry and complete buttons and labels for the page
 * index and count. Every read repeats findViewById, and !! throws if the content view lacks the
 * id.
 */
package kotlinx.android.synthetic.main.activity_hospitalrecord_imagelist

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import kr.lorrolin.efilcare.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)!!
val Activity.btn_add: Button get() = findViewById(R.id.btn_add)!!
val Activity.btn_retry: Button get() = findViewById(R.id.btn_retry)!!
val Activity.btn_complete: Button get() = findViewById(R.id.btn_complete)!!
val Activity.tv_pageIndex: TextView get() = findViewById(R.id.tv_pageIndex)!!
val Activity.tv_pageCount: TextView get() = findViewById(R.id.tv_pageCount)!!
val Activity.view_pager: ViewPager get() = findViewById(R.id.view_pager)!!
