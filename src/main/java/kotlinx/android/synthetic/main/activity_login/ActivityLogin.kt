/*
 * Named accessors for a login screen: email and password fields, an auto-login checkbox, action
 * links and three social sign-in buttons. Each read looks the view up again and throws a
 * NullPointerException when the current layout lacks the id.
 */
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import kr.lorrolin.efilcare.R

val Activity.cb_auto_login: CheckBox get() = findViewById(R.id.cb_auto_login)!!
val Activity.et_email: EditText get() = findViewById(R.id.et_email)!!
val Activity.et_password: EditText get() = findViewById(R.id.et_password)!!
/**
 * login_line1 and login_line2 are typed as plain View, so only View members can be used on them.
 */
val Activity.login_line1: View get() = findViewById(R.id.login_line1)!!
val Activity.login_line2: View get() = findViewById(R.id.login_line2)!!
val Activity.login_img1: ImageView get() = findViewById(R.id.login_img1)!!
val Activity.login_img2: ImageView get() = findViewById(R.id.login_img2)!!
val Activity.btn_login: Button get() = findViewById(R.id.btn_login)!!
/**
 * Typed as TextView, as are the next two, so only TextView members can be reached without a cast.
 */
val Activity.btn_forgot_id: TextView get() = findViewById(R.id.btn_forgot_id)!!
val Activity.btn_forgot_pw: TextView get() = findViewById(R.id.btn_forgot_pw)!!
val Activity.tv_register: TextView get() = findViewById(R.id.tv_register)!!
val Activity.btn_customer_center: TextView get() = findViewById(R.id.btn_customer_center)!!
val Activity.btn_sns_kakao: Button get() = findViewById(R.id.btn_sns_kakao)!!
val Activity.btn_sns_naver: Button get() = findViewById(R.id.btn_sns_naver)!!
val Activity.btn_sns_google: Button get() = findViewById(R.id.btn_sns_google)!!
