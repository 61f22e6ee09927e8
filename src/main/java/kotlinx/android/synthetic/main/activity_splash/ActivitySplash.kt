/*
 * Accessors for three splash images; each read looks the view up again and throws if the id is
 * absent.
 */
package kotlinx.android.synthetic.main.activity_splash

import android.app.Activity
import android.widget.ImageView
import kr.lorrolin.efilcare.R

val Activity.iv_copyright: ImageView get() = findViewById(R.id.iv_copyright)!!
val Activity.splash_image: ImageView get() = findViewById(R.id.splash_image)!!
val Activity.splash_logo_img: ImageView get() = findViewById(R.id.splash_logo_img)!!
