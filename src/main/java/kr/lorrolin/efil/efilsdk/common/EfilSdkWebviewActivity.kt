/*
 * Hosts a WebView for the SDK's pages: it supplies the layout, installs a plain WebViewClient so
 * navigations load inside the view, enables JavaScript and DOM storage, exposes the bridge under
 * "efil" and loads the URL from the intent, doing nothing if that extra is absent.
 */
package kr.lorrolin.efil.efilsdk.common

import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import kr.lorrolin.efil.efilsdk.R

/**
 * The login SDK's web page screen: shows the page named by the extra key_webview_url and answers
 * its JavaScript (object "efil") through EfilSdkWebviewAbstractActivity's bridge.
 */
class EfilSdkWebviewActivity : EfilSdkWebviewAbstractActivity() {
    /**
     * Looked up again on each read, so it works only after setContentLayout has run.
     */
    private val webview get() = findViewById<WebView>(R.id.webview)

    override fun getContentLayout() = R.layout.sdk_activity_webview
    override fun setContentLayout(layoutId: Int) = setContentView(layoutId)

    override fun initView() {
        webview.webViewClient = WebViewClient()
    }

    override fun initWebview() {
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        // A page reaches this object as window.efil, which needs JavaScript enabled on the line
        // above.
        webview.addJavascriptInterface(JavaScriptInterface(), "efil")
        // Posted, so the page loads after onCreate has set the login cookies.
        webview.post { webview.loadUrl(intent.getStringExtra(KEY_WEBVIEW_URL) ?: return@post) }
    }

    /**
     * Removing "efil" when the screen goes stops later pages in this WebView from calling the
     * bridge.
     */
    override fun destroyWebview() = webview.removeJavascriptInterface("efil")
    override fun showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
