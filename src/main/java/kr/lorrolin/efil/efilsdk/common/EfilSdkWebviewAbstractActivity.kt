/*
 * A base activity that hosts a WebView with id webview and gives its page a JavaScript bridge.
 * Bridge calls can close the screen, pass a social login result to the callback chosen by
 * EfilAPI.socialType, or run the withdraw callback. onCreate sets the layout, calls initView and
 * then initWebview, may hide the navigation bar, and clears cookies before setting the serviceKey
 * and osType cookies for the auth URL. A withdraw flag set from the bridge changes what back press
 * and moveLogin do.
 */
package kr.lorrolin.efil.efilsdk.common

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import kr.lorrolin.efil.efilsdk.R
import kr.lorrolin.efilcare.common.customview.webview.LollipopFixedWebView
import kr.lorrolin.efil.efilsdk.data.remote.EfilLoginUrl
import kr.lorrolin.efil.efilsdk.data.remote.efil.EfilAPI

abstract class EfilSdkWebviewAbstractActivity : AppCompatActivity() {
    @LayoutRes
    abstract fun getContentLayout(): Int

    abstract fun setContentLayout(@LayoutRes layoutId: Int)

    abstract fun initView()

    abstract fun initWebview()

    abstract fun destroyWebview()

    abstract fun showToast(message: String)

    fun hideNavigationBar(activity: Activity) {
        val window = activity.window
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    /**
     * Set by unJoin and serviceWithsraw. Once true, back press and moveLogin run onWithdraw and
     * finish. Nothing here resets it.
     */
    private var isWithDraw = false

    /**
     * The withdraw flag is checked first, then WebView history, and only then the default back
     * behaviour.
     */
    override fun onBackPressed() {
        if (isWithDraw) {
            runOnUiThread {
                onWithdraw()
                finish()
            }
        } else if (findViewById<LollipopFixedWebView>(R.id.webview).canGoBack()) {
            findViewById<LollipopFixedWebView>(R.id.webview).goBack()
        } else {
            super.onBackPressed()
        }
    }

    inner class JavaScriptInterface {

        @JavascriptInterface
        fun socialLogin(response: String) {
            runOnUiThread {
                // Removes every backslash, then strips the outer quotes if the first character is
                // a quote. For example, the text "{\"id\":1}" becomes {"id":1}.
                val result = response.replace("\\\\".toRegex(), "").let {
                    if (it[0] == '"') it.substring(1, it.length - 1)
                    else it
                }
                val cookieManager = CookieManager.getInstance()
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.removeSessionCookie();
                } else {
                    cookieManager.removeSessionCookies {}
                }

                // If socialType matches no case, no callback runs, but the activity still
                // finishes.
                when (EfilAPI.socialType) {
                    "google" -> onGoogleResponse(result)
                    "kakao" -> onKakaoResponse(result)
                    "naver" -> onNaverResponse(result)
                }
            }
            // finish is called right after the block is posted, so it does not wait for the
            // callback to run.
            finish()
        }

        @JavascriptInterface
        fun unJoin() {
            // This only marks the flag. The withdrawal happens at the next back press or
            // moveLogin.
            isWithDraw = true
        }

        @JavascriptInterface
        fun serviceWithsraw() {
            isWithDraw = true
            runOnUiThread {
                onWithdraw()
                finish()
            }
        }

        @JavascriptInterface
        fun showToastMessage(message: String) {
            runOnUiThread { showToast(message) }
        }

        @JavascriptInterface
        fun moveLogin() {
            if (isWithDraw) {
                runOnUiThread {
                    onWithdraw()
                    finish()
                }
            } else {
                finish()
            }
        }

        @JavascriptInterface
        fun closeView() {
            finish()
        }

        @JavascriptInterface
        fun closePopup() {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentLayout())

        initView()
        initWebview()

        // The extra defaults to true, so the bar is hidden only when the caller passes false.
        val isHideNavigationBar = !intent.getBooleanExtra(
            KEY_NAVIGATION_BAR, true
        )

        if (isHideNavigationBar) hideNavigationBar(this)

        // Cookies are cleared first, so only the two auth URL cookies set below are added here.
        CookieManager.getInstance().apply {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                removeSessionCookie();
            } else {
                removeAllCookies {  }
            }
            setAcceptCookie(true)
            setCookie(EfilLoginUrl.SERVER_LIFE_RECORD_AUTH_URL, "serviceKey=${EfilLoginUrl.SERVICE_KEY}")
            setCookie(EfilLoginUrl.SERVER_LIFE_RECORD_AUTH_URL, "osType=1")
        }
    }

    override fun onDestroy() {
        // Expects the layout to contain a view with id webview.
        findViewById<LollipopFixedWebView>(R.id.webview).destroy()
        super.onDestroy()
    }

    companion object {
        const val KEY_WEBVIEW_URL = "key_webview_url"
        const val KEY_NAVIGATION_BAR = "key_navigation_bar"

        /**
         * These are shared by all instances and must be assigned before the bridge or back press
         * reads them. Reading one that is unassigned throws UninitializedPropertyAccessException.
         */
        lateinit var onKakaoResponse: (String) -> Unit
        lateinit var onNaverResponse: (String) -> Unit
        lateinit var onGoogleResponse: (String) -> Unit
        lateinit var onWithdraw: () -> Unit
    }
}
