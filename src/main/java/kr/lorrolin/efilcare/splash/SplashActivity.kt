/*
 * Runs the launch screen. It plays two splash animations, stops on rooted devices and, after a
 * delay, asks the presenter to check the app version. The presenter then calls back into this
 * activity to show an update, forced-update or retry dialog, a network error, or the next screen.
 * The delayed check and the dialogs are tracked in the presenter's disposables alongside its
 * requests.
 */
package kr.lorrolin.efilcare.splash

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_splash.*
import kr.lorrolin.efilcare.data.remote.model.response.AppVersionResponse
import kr.lorrolin.efilcare.EfilcareApplication
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.common.base.BaseActivity
import kr.lorrolin.efilcare.data.remote.model.response.ServiceProfileResponse
import kr.lorrolin.efilcare.dialog.UpdateDialog
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.DelayedTask
import kr.lorrolin.efilcare.util.DeviceUtils
import kr.lorrolin.efilcare.util.DialogHelper
import kr.lorrolin.efilcare.util.DisplayUtils
import kr.lorrolin.efilcare.util.RootDetector
import kr.lorrolin.efilcare.util.ToastUtils

class SplashActivity : BaseActivity<SplashView, SplashContract>(), SplashView {

    override val layoutResId = R.layout.activity_splash
    override val view = this

    /**
     * One presenter instance is created with this activity; the presenter getter always returns
     * it, so every disposables call in this class uses the same container.
     */
    private val profilePresenter = SplashPresenter(this)


    override val presenter: SplashPresenter
        get() = profilePresenter

    override fun initViews(savedInstanceState: Bundle?) {
        window.run {
            // These window flags let the layout extend under a translucent status bar.
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        if (!DisplayUtils.hasNoBackKey()) {
            //하단 버튼이 있는 기기에서는 카피라이트 하단 여백을 추가해줌.ㅡ
            (iv_copyright.layoutParams as RelativeLayout.LayoutParams).run {
                setMargins(0, 0, 0, resources.getDimension(R.dimen.size_19dp).toInt())
                // Assigning layoutParams back is what makes the view apply the changed bottom
                // margin.
                iv_copyright.layoutParams = this
            }
        }

        loadImages()

        // A rooted device closes the app with a toast, unless its WLAN MAC address matches this
        // literal (compared case-insensitively).
        if (
                RootDetector.isRooted()
                && DeviceUtils.getWlanMacAddress().equals("00:13:ef:30:16:b6", ignoreCase = true).not()
        ) {
            ToastUtils.showToast(this, getString(R.string.rooted_message))
            finish()
        } else {
            // The version check runs only after a 5000 ms delay, and only on the non-rooted path.
            presenter.disposables.add(DelayedTask.postDelayed(5000L) {
                presenter.checkAppVersion()
            })
        }

        
        // The initialized flag is true only when the launching intent carries data; it is set even
        // when the activity has just called finish().
        if (intent.data == null) {
            (application as EfilcareApplication).setInitialized(false)
        } else {
            (application as EfilcareApplication).setInitialized(true)
        }
    }

    /**
     * Both drawables must decode as GIFs, because both listeners cast the loaded resource to
     * GifDrawable.
     */
    private fun loadImages() {
        Glide.with(this)
                .load(R.drawable.side_img_symbo)
                .listener(GifLoggingListener())
                .into(splash_image)

        Glide.with(this)
                .load(R.drawable.splash_logo_img)
                .listener(GifAutoPlayListener())
                .into(splash_logo_img)
    }

    /**
     * Optional update: the first action opens this package's store page through a market URI and
     * closes the splash; the second action does nothing.
     */
    override fun showUpdateDialog(version: AppVersionResponse.Version) {
        UpdateDialog(this@SplashActivity, version,
                {
                    val appPackageName = "market://details?id=$packageName" // getPackageName() from Context or Activity object
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appPackageName)))
                    finish()
                },
                NoOpAction
        )
    }

    /**
     * Forced update: the first action only closes the activity, and the second action is a no-op.
     */
    override fun showForceUpdateDialog(version: AppVersionResponse.Version) {
        UpdateDialog(this, version,
                { finish() },
                NoOpDismissAction
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes whatever dialog DialogHelper currently holds when the activity is destroyed.
        DialogHelper.dismissCurrentDialog()
    }

    override fun onResume() {
        super.onResume()
        // The same string is passed as both screen name arguments.
        Analytics.logScreenView(this, getString(R.string.analytics_screen_splash), getString(R.string.analytics_screen_splash))
    }

    override fun loadData() {
        // Starts the presenter's flow with the launch extras, which may be null.
        presenter.onCreate(intent.extras)
    }

    override fun navigateToAndFinish(intent: Intent, cls: Class<*>) {
        super.navigateToAndFinish(intent, cls)
        finish()
    }


    override fun showNetworkError(t: Throwable) {
        super.showNetworkError(t)
        // After the base error handling, a confirm dialog is shown whose button closes the
        // activity. The dialog's handle is kept in the presenter's disposables.
        presenter.disposables.add(DialogHelper.showConfirmDialog(this, getString(R.string.network_error), DialogInterface.OnClickListener { _, _ ->
            finish()
        }))
    }


    override fun showUpdateDialogWithRetry(version: AppVersionResponse.Version) {
        UpdateDialog(this@SplashActivity, version,
                {
                    val appPackageName = "market://details?id=$packageName" // getPackageName() from Context or Activity object
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appPackageName)))
                    finish()
                },
                { presenter.onCreate(intent.extras) }
        )
    }



    fun subscribeToProfile(serviceProfileResponse: ServiceProfileResponse, onResponse: ((ServiceProfileResponse) -> Unit), onError: ((Throwable) -> Unit)) {
           // Builds a ServiceGuideDialog with the response and both callbacks; this activity keeps
           // no reference to it.
           ServiceGuideDialog(this, serviceProfileResponse, onResponse, onError)
    }


    /** The name the data layer's profile handler calls. */
    fun showServiceProfile(serviceProfileResponse: ServiceProfileResponse, onResponse: (ServiceProfileResponse) -> Unit, onError: (Throwable) -> Unit) =
        subscribeToProfile(serviceProfileResponse, onResponse, onError)

    /**
     * An empty action used where an update dialog requires a second callback.
     */
    object NoOpDismissAction : Function0<Unit> {
        override fun invoke() {
        }
    }

    object NoOpAction : Function0<Unit> {
        override fun invoke() {
        }
    }

    /**
     * Logs load failure or success, and limits the animation to one loop.
     */
    private class GifLoggingListener : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            Logger.e("load Failed !!!!!!!!!!!!!!!!!!!!!")
            // Returning false leaves Glide to handle the failure and the target as it normally
            // would.
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            Logger.i("ResourceReady")
            val gifdrawable: GifDrawable = resource as GifDrawable
            // A loop count of 1 makes the GIF play once and stop.
            gifdrawable.setLoopCount(1)
            return false
        }
    }

    /**
     * Same one-loop behavior as GifLoggingListener, but with no logging.
     */
    private class GifAutoPlayListener : RequestListener<Drawable> {
        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {

            val t: GifDrawable = resource as GifDrawable
            t.setLoopCount(1)

            return false
        }


        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            return false
        }
    }

}
