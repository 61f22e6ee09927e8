// Accessors the kotlin-android-extensions plugin generated for layout activity_main (only the ids the code uses).
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.tabs.TabLayout
import de.hdodenhof.circleimageview.CircleImageView
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.main.MainTabPager

/**
 * Each accessor runs findViewById on the activity's content view at every read, and !! throws a
 * NullPointerException when the id is absent, so none of them may be read before setContentView.
 */
val Activity.drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)!!
val Activity.main_tab_layout: TabLayout get() = findViewById(R.id.main_tab_layout)!!
/**
 * Typed as the app's MainTabPager, so a view of any other class with this id fails with a
 * ClassCastException at the read.
 */
val Activity.main_tab_viewpager: MainTabPager get() = findViewById(R.id.main_tab_viewpager)!!
val Activity.side_scrollview: ScrollView get() = findViewById(R.id.side_scrollview)!!
val Activity.side_profile: LinearLayout get() = findViewById(R.id.side_profile)!!
/**
 * CircleImageView is a library class, so the layout must declare this id with that exact class.
 */
val Activity.side_profile_image: CircleImageView get() = findViewById(R.id.side_profile_image)!!
val Activity.side_profile_nickname: TextView get() = findViewById(R.id.side_profile_nickname)!!
val Activity.side_profile_name: TextView get() = findViewById(R.id.side_profile_name)!!
val Activity.side_profile_gender: TextView get() = findViewById(R.id.side_profile_gender)!!
/**
 * side_profile_email and side_profile_emails are separate ids and separate views.
 */
val Activity.side_profile_email: TextView get() = findViewById(R.id.side_profile_email)!!
val Activity.side_profile_emails: TextView get() = findViewById(R.id.side_profile_emails)!!
val Activity.side_profile_meddle: LinearLayout get() = findViewById(R.id.side_profile_meddle)!!
val Activity.side_119: LinearLayout get() = findViewById(R.id.side_119)!!
val Activity.iv_119: ImageView get() = findViewById(R.id.iv_119)!!
val Activity.side_119_num: TextView get() = findViewById(R.id.side_119_num)!!
/**
 * Typed as ImageView, as is side_close_btn, so Button members are not available on them.
 */
val Activity.side_119_btn: ImageView get() = findViewById(R.id.side_119_btn)!!
val Activity.side_close_btn: ImageView get() = findViewById(R.id.side_close_btn)!!
val Activity.side_notice: LinearLayout get() = findViewById(R.id.side_notice)!!
val Activity.side_notice_has_new: ImageView get() = findViewById(R.id.side_notice_has_new)!!
val Activity.side_faq: TextView get() = findViewById(R.id.side_faq)!!
val Activity.side_qna: TextView get() = findViewById(R.id.side_qna)!!
val Activity.side_service: TextView get() = findViewById(R.id.side_service)!!
val Activity.side_privacy: TextView get() = findViewById(R.id.side_privacy)!!
/**
 * side_login_option is a TextView while side_my_life_info below is a LinearLayout, so mixing the
 * two up fails the cast at the read.
 */
val Activity.side_login_option: TextView get() = findViewById(R.id.side_login_option)!!
val Activity.side_my_life_info: LinearLayout get() = findViewById(R.id.side_my_life_info)!!
/**
 * Typed as TextView, so EditText members need a cast.
 */
val Activity.my_health_profile_edit_text1: TextView get() = findViewById(R.id.my_health_profile_edit_text1)!!
val Activity.side_myrelation: TextView get() = findViewById(R.id.side_myrelation)!!
val Activity.side_device: TextView get() = findViewById(R.id.side_device)!!
val Activity.side_hospitalrecord: TextView get() = findViewById(R.id.side_hospitalrecord)!!
val Activity.side_pushsetup: TextView get() = findViewById(R.id.side_pushsetup)!!
/**
 * side_version_name and side_version_new are looked up directly from the activity, not through
 * side_version.
 */
val Activity.side_version: LinearLayout get() = findViewById(R.id.side_version)!!
val Activity.side_version_name: TextView get() = findViewById(R.id.side_version_name)!!
val Activity.side_version_new: ImageView get() = findViewById(R.id.side_version_new)!!
val Activity.side_licenses: TextView get() = findViewById(R.id.side_licenses)!!
/**
 * Reading these last four several times in one handler searches the view tree again each time, so
 * keep a local reference when several calls are needed.
 */
val Activity.app_tracker: ImageView get() = findViewById(R.id.app_tracker)!!
val Activity.app_thermo: ImageView get() = findViewById(R.id.app_thermo)!!
val Activity.app_diet: ImageView get() = findViewById(R.id.app_diet)!!
val Activity.app_aed: ImageView get() = findViewById(R.id.app_aed)!!
