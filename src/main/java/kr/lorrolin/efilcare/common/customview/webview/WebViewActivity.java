/*
 * Hosts one WebView page whose address, optional toolbar title and optional header flag come from
 * the launching Intent's extras. initViews configures the view, registers the same
 * JavascriptBridge under two JavaScript names, and installs a WebViewClient that hands special
 * schemes to other apps and swaps the page for an error panel when a load fails. It then loads the
 * page, with authorization headers when the header extra is present. The volatile webUrl field is
 * shared state: onPageStarted rewrites it on each navigation, and the retry button, screen
 * analytics and the isOwnPage origin check all read it. Bridge methods are called on a WebView
 * background thread, so the ones that call the API or change the stored user first move onto the
 * UI thread with runOnUiThread.
 */
package kr.lorrolin.efilcare.common.customview.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.orhanobut.logger.Logger;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.base.BaseActivity;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.util.PermissionUtils;
import kr.lorrolin.efilcare.util.ToastUtils;
import kr.lorrolin.efilcare.data.local.UserRepository;
import kr.lorrolin.efilcare.data.local.model.user.User;
import kr.lorrolin.efilcare.data.remote.EfilCareAPI;
import kr.lorrolin.efilcare.login.LoginActivity;

public class WebViewActivity extends BaseActivity<WebViewView, WebViewPresenter> implements WebViewView {
    /**
     * Filled near the end of initViews from the stored user, and set to the empty string when
     * there is no user or no token. Pages can read it only through getAccessToken, which also
     * requires isOwnPage.
     */
    private String accessToken;
    /**
     * Only whether this is null matters. A non-null value makes initViews load the first page with
     * the Authorization, Service-Agent, Record-Key and Content-Type headers.
     */
    private String header;
    /**
     * The presenter handed to BaseActivity through getPresenter. The tel: branch of the URL
     * handler also passes its disposables to PermissionUtils.
     */
    private final WebViewPresenterImpl permissionHelper = new WebViewPresenterImpl(this);
    private final int layoutId = R.layout.activity_webview;
    private String title;
    /**
     * Written by onPageStarted on the UI thread and read by bridge methods on the JavaScript
     * thread through isOwnPage. volatile makes the latest page address visible to that other
     * thread.
     */
    private volatile String webUrl;
    private final WebViewActivity self = this;

    static {
        // Builds a Companion once, when the class loads; the instance is not stored anywhere.
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * These static accessors let the inner bridge and client classes reach the private finish call
     * and the private fields.
     */
    public static final void access$closeActivity(WebViewActivity webViewActivity) {
        webViewActivity.finishActivity();
    }

    public static final String access$getAccessToken$p(WebViewActivity webViewActivity) {
        return webViewActivity.accessToken;
    }

    public static final String access$getWebUrl$p(WebViewActivity webViewActivity) {
        return webViewActivity.webUrl;
    }

    public static final void access$setWebUrl$p(WebViewActivity webViewActivity, String str) {
        webViewActivity.webUrl = str;
    }

    private final void finishActivity() {
        finish();
    }

    /** True while the page shown comes from the app's own server, the only one given the token and record key. */
    private boolean isOwnPage() {
        // String.valueOf turns a null webUrl into the text "null", which parses with no scheme.
        // The scheme comparison then fails, so a missing address never counts as the app's own
        // page.
        Uri page = Uri.parse(String.valueOf(this.webUrl));
        Uri own = Uri.parse(EfilCareAPI.INSTANCE.getEfilCareUrl());
        return own.getScheme().equals(page.getScheme()) && own.getHost().equals(page.getHost()) && own.getPort() == page.getPort();
    }

    /**
     * Parses an intent: style URI into an Intent. It adds the browsable category and clears the
     * explicit component and selector, so the result resolves only by its action, data and
     * categories, and reaches only activities that declare themselves browsable. A malformed
     * string throws URISyntaxException to the caller.
     */
    private static Intent parseBrowsableIntent(String uri) throws URISyntaxException {
        Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // With history available, back navigates inside the page. The exception is when the error
        // panel is showing: then back leaves the screen, so the user is not returned to a page
        // that failed to load.
        if (((LollipopFixedWebView) _$_findCachedViewById(ViewIds.webview)).canGoBack()) {
            LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(ViewIds.errorLayout);
            if (linearLayout.getVisibility() == View.VISIBLE) {
                super.onBackPressed();
                return;
            } else {
                ((LollipopFixedWebView) _$_findCachedViewById(ViewIds.webview)).goBack();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * The WebView is destroyed before the base class teardown runs, while the cached view
     * reference is still reachable.
     */
    @Override
    public void onDestroy() {
        ((LollipopFixedWebView) _$_findCachedViewById(ViewIds.webview)).destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any menu item closes the screen, including the home-as-up arrow that initViews enables
        // when a title is given.
        finish();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is the webview analytics string resource with webUrl as its only format
        // argument. On the first resume this is the Intent's address; later it is the last page
        // onPageStarted recorded.
        Locale locale = Locale.getDefault();
        String string = getString(R.string.analytics_screen_webview);
        Object[] objArr = new Object[1];
        String str = this.webUrl;
        objArr[0] = str;
        String format = String.format(locale, string, Arrays.copyOf(objArr, objArr.length));
        Analytics.logScreenView$default(this, format, null, 4, null);
    }

    /**
     * Stateless set of JavaScript-callable methods. initViews registers two instances, as
     * "efilcare" and "efil", so pages can call the same methods under either name.
     */
    public final class JavascriptBridge {
        public JavascriptBridge() {
        }

        @JavascriptInterface
        public final void accessDenied() {
            Logger.i("Authorization Denied!");
            Activity webViewActivity = WebViewActivity.this;
            String string = webViewActivity.getString(R.string.network_access_fail_retry);
            ToastUtils.showToast(webViewActivity, string);
            WebViewActivity.this.runOnUiThread(new Runnable() {
                // No-argument Kotlin callback that closes the screen. invoke returns Unit because
                // Function0 must return a value.
                final class FinishAction extends Lambda implements Function0 {
                    FinishAction() {
                        super(0);
                    }

                    @Override // kotlin.jvm.functions.Function0
                    public Object invoke() {
                        invokeAction();
                        return Unit.INSTANCE;
                    }

                    public final void invokeAction() {
                        WebViewActivity.this.finish();
                    }
                }

                // One-argument Kotlin callback that receives a Throwable and shows the retry
                // toast. The Object overload casts its argument and forwards it.
                final class ErrorAction extends Lambda implements Function1 {
                    ErrorAction() {
                        super(1);
                    }

                    @Override // kotlin.jvm.functions.Function1
                    public Object invoke(Object obj) {
                        invoke((Throwable) obj);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(Throwable th) {
                        Activity webViewActivity = WebViewActivity.this;
                        String string = webViewActivity.getString(R.string.network_access_fail_retry);
                        ToastUtils.showToast(webViewActivity, string);
                    }
                }

                @Override // java.lang.Runnable
                public final void run() {
                    EfilCareAPI.INSTANCE.requestRefreshTokenInUse(new FinishAction(), new ErrorAction());
                }
            });
        }

        @JavascriptInterface
        public final void appConnect(String str, String str2) {
            // The hash code test only narrows the choice; equals confirms the word. "pdf" sends
            // the second argument as data with the application/pdf type on an Intent that has no
            // action set. "link" opens it with VIEW. Any other first argument does nothing.
            int hashCode = str.hashCode();
            if (hashCode == 110834) {
                if (str.equals("pdf")) {
                    Intent intent = new Intent();
                    intent.setDataAndType(Uri.parse(str2), "application/pdf");
                    WebViewActivity.this.startActivity(intent);
                    return;
                }
                return;
            }
            if (hashCode == 3321850 && str.equals("link")) {
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setData(Uri.parse(str2));
                WebViewActivity.this.startActivity(intent2);
            }
        }

        @JavascriptInterface
        public final void callLogin() {
            // Clearing the task makes the login screen the only activity left, so back from login
            // cannot return here.
            Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            WebViewActivity.this.startActivity(intent);
        }

        @SuppressLint({"MissingPermission"})
        @JavascriptInterface
        public final void callNumber(String str) {
            // DIAL only opens the dialer with the number filled in; no call is placed. The
            // argument is appended as is, so "123" becomes the URI "tel:123".
            Intent intent = new Intent("android.intent.action.DIAL");
            StringBuilder sb = new StringBuilder();
            sb.append("tel:");
            sb.append(str);
            intent.setData(Uri.parse(sb.toString()));
            WebViewActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public final void closePage() {
            // closePage, closeView and homeLink each just close this screen.
            WebViewActivity.this.finish();
        }

        @JavascriptInterface
        public final void closeView() {
            WebViewActivity.this.finish();
        }

        @JavascriptInterface
        public final void errPopup(String str) {
            // Shows the message and leaves the screen open, unlike showPopup, which closes it
            // afterwards.
            Logger.i(" >>> showPopup %s", str);
            ToastUtils.showToast(WebViewActivity.this, str);
        }

        @JavascriptInterface
        public final String getAccessToken() {
            Logger.i("authorization requested");
            // The stored token is returned only while the current page is on the app's own server.
            // Any other origin receives the empty string.
            return WebViewActivity.this.isOwnPage() ? WebViewActivity.access$getAccessToken$p(WebViewActivity.this) : "";
        }

        @JavascriptInterface
        public final void homeLink() {
            WebViewActivity.this.finish();
        }

        @JavascriptInterface
        public final void openLink(String str) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // Any text is accepted as the URI. startActivity throws ActivityNotFoundException when
            // no installed app handles it.
            intent.setData(Uri.parse(str));
            WebViewActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public final String recordkey() {
            String recordkey;
            User user = UserRepository.INSTANCE.getUser();
            if (user != null) {
                recordkey = user.getRecordkey();
            } else {
                recordkey = null;
            }
            Logger.i("recordKey: %s", recordkey);
            // Returns the empty string when there is no user, the user has no record key, or the
            // page is not on the app's own server. The key is logged before that check.
            return recordkey == null || !WebViewActivity.this.isOwnPage() ? "" : recordkey;
        }

        @JavascriptInterface
        public final void sendLifenum(final String str) {
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    // The user is looked up twice. If there is none, both updates are skipped but
                    // the screen still closes.
                    User user = UserRepository.INSTANCE.getUser();
                    if (user != null) {
                        user.setLifeNumber(str);
                    }
                    User user2 = UserRepository.INSTANCE.getUser();
                    if (user2 != null) {
                        // A successful submission stores the number and resets the status to 0.
                        // The modify path uses status 2 instead.
                        user2.setLifeNumberStatus(0);
                    }
                    WebViewActivity.this.finish();
                }
            });
        }

        @JavascriptInterface
        public final void sendLifenumModify(final String str) {
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    User user = UserRepository.INSTANCE.getUser();
                    if (user != null) {
                        // Only the status changes, to 2. The stored lifeNumber keeps its previous
                        // value, and the screen then closes.
                        user.setLifeNumberStatus(2);
                    }
                    WebViewActivity.this.finish();
                }
            });
        }

        @JavascriptInterface
        public final void sendMail(String str) {
            Intent intent = new Intent("android.intent.action.SENDTO");
            StringBuilder sb = new StringBuilder();
            sb.append("mailto:");
            sb.append(str);
            intent.setData(Uri.parse(sb.toString()));
            WebViewActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public final void showPopup(String str) {
            Logger.i(" >>> showPopup");
            ToastUtils.showToast(WebViewActivity.this, str);
            // Closes through the static accessor, which calls finish after the toast is queued.
            WebViewActivity.access$closeActivity(WebViewActivity.this);
        }
    }

    @Override
    public WebViewPresenterImpl getPresenter() {
        // The presenter, view and layout getters feed BaseActivity; each returns a field fixed at
        // construction.
        return this.permissionHelper;
    }

    @Override
    public WebViewActivity getView() {
        return this.self;
    }

    @Override
    public int getLayoutResId() {
        return this.layoutId;
    }

    @Override
    public void initViews(Bundle bundle) {
        ((LollipopFixedWebView) _$_findCachedViewById(ViewIds.webview)).clearCache(true);
        // The cache is cleared and the cache mode set before any page loads, so the first request
        // does not reuse stored responses.
        LollipopFixedWebView lollipopFixedWebView = (LollipopFixedWebView) _$_findCachedViewById(ViewIds.webview);
        WebSettings settings = lollipopFixedWebView.getSettings();
        settings.setCacheMode(2);
        // Each extra is null when absent. A null title hides the toolbar, and a null header
        // selects the plain load at the end of this method.
        if (getIntent() != null) {
            this.title = getIntent().getStringExtra("WEBVIEW_TITLE");
            String stringExtra = getIntent().getStringExtra("WEBVIEW_URL");
            this.webUrl = stringExtra;
            this.header = getIntent().getStringExtra("WEBVIEW_HEADER");
        }
        CharSequence charSequence = this.title;
        // A null or empty title hides the toolbar. Otherwise the toolbar becomes the action bar
        // with a custom up arrow, the built-in title is turned off, and the text goes into the
        // separate toolbarTitle view.
        if (!(charSequence == null || charSequence.length() == 0)) {
            Toolbar toolbar = (Toolbar) _$_findCachedViewById(ViewIds.toolbar);
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
            ActionBar supportActionBar2 = getSupportActionBar();
            if (supportActionBar2 != null) {
                supportActionBar2.setHomeAsUpIndicator(R.drawable.btn_right);
            }
            ActionBar supportActionBar3 = getSupportActionBar();
            if (supportActionBar3 != null) {
                supportActionBar3.setDisplayShowTitleEnabled(false);
            }
            TextView textView = (TextView) _$_findCachedViewById(ViewIds.toolbarTitle);
            textView.setText(this.title);
        } else {
            Toolbar toolbar2 = (Toolbar) _$_findCachedViewById(ViewIds.toolbar);
            toolbar2.setVisibility(View.GONE);
        }
        // Mixed content and third-party cookie settings exist only from API 21. The cookie manager
        // is process-wide, but the third-party setting is applied to this WebView alone.
        if (Build.VERSION.SDK_INT >= 21) {
            LollipopFixedWebView lollipopFixedWebView2 = (LollipopFixedWebView) _$_findCachedViewById(ViewIds.webview);
            WebSettings settings2 = lollipopFixedWebView2.getSettings();
            settings2.setMixedContentMode(0);
            CookieManager instance = CookieManager.getInstance();
            instance.setAcceptCookie(true);
            instance.setAcceptThirdPartyCookies((LollipopFixedWebView) _$_findCachedViewById(ViewIds.webview), true);
        }
        LollipopFixedWebView lollipopFixedWebView3 = (LollipopFixedWebView) _$_findCachedViewById(ViewIds.webview);
        WebSettings settings3 = lollipopFixedWebView3.getSettings();
        // JavaScript must be on for the page to reach the bridge registered below.
        settings3.setJavaScriptEnabled(true);
        LollipopFixedWebView lollipopFixedWebView4 = (LollipopFixedWebView) _$_findCachedViewById(ViewIds.webview);
        WebSettings settings4 = lollipopFixedWebView4.getSettings();
        settings4.setAllowFileAccess(true);
        LollipopFixedWebView lollipopFixedWebView5 = (LollipopFixedWebView) _$_findCachedViewById(ViewIds.webview);
        WebSettings settings5 = lollipopFixedWebView5.getSettings();
        // The wide viewport, overview mode and single-column layout together fit the page to the
        // screen width.
        settings5.setUseWideViewPort(true);
        LollipopFixedWebView lollipopFixedWebView6 = (LollipopFixedWebView) _$_findCachedViewById(ViewIds.webview);
        WebSettings settings6 = lollipopFixedWebView6.getSettings();
        settings6.setLoadWithOverviewMode(true);
        LollipopFixedWebView lollipopFixedWebView7 = (LollipopFixedWebView) _$_findCachedViewById(ViewIds.webview);
        WebSettings settings7 = lollipopFixedWebView7.getSettings();
        settings7.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ((LollipopFixedWebView) _$_findCachedViewById(ViewIds.webview)).addJavascriptInterface(new JavascriptBridge(), "efilcare");
        ((LollipopFixedWebView) _$_findCachedViewById(ViewIds.webview)).addJavascriptInterface(new JavascriptBridge(), "efil");
        ((Button) _$_findCachedViewById(ViewIds.btnRetry)).setOnClickListener(new View.OnClickListener() {
            // Retry reloads webUrl, which onPageStarted has set to the last page that began
            // loading, so it retries that page rather than the first one. This reload sends no
            // custom headers, unlike the header-flag load at the end of initViews.
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ((LollipopFixedWebView) WebViewActivity.this._$_findCachedViewById(ViewIds.webview)).loadUrl(WebViewActivity.access$getWebUrl$p(WebViewActivity.this));
            }
        });
        WebChromeClient webChromeClient = new WebChromeClient();
        LollipopFixedWebView lollipopFixedWebView8 = (LollipopFixedWebView) _$_findCachedViewById(ViewIds.webview);
        lollipopFixedWebView8.setWebChromeClient(webChromeClient);
        LollipopFixedWebView lollipopFixedWebView9 = (LollipopFixedWebView) _$_findCachedViewById(ViewIds.webview);
        lollipopFixedWebView9.setWebViewClient(new WebViewClient() {
            // A package name is appended to this prefix to open the store page when the target app
            // is not installed.
            private final String playStoreUrl = "https://play.google.com/store/apps/details?id=";

            @Override // android.webkit.WebViewClient
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                View findViewById = WebViewActivity.this.findViewById(R.id.progressbar);
                findViewById.setVisibility(View.GONE);
            }

            @Override // android.webkit.WebViewClient
            public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                super.onPageStarted(webView, str, bitmap);
                ProgressBar progressBar = (ProgressBar) WebViewActivity.this._$_findCachedViewById(ViewIds.progressbar);
                progressBar.setVisibility(View.VISIBLE);
                LollipopFixedWebView lollipopFixedWebView = (LollipopFixedWebView) WebViewActivity.this._$_findCachedViewById(ViewIds.webview);
                lollipopFixedWebView.setVisibility(View.VISIBLE);
                LinearLayout linearLayout = (LinearLayout) WebViewActivity.this._$_findCachedViewById(ViewIds.errorLayout);
                linearLayout.setVisibility(View.GONE);
                WebViewActivity.access$setWebUrl$p(WebViewActivity.this, str);
                Logger.i("webUrl: %s", WebViewActivity.access$getWebUrl$p(WebViewActivity.this));
            }

            @Override // android.webkit.WebViewClient
            public void onReceivedError(WebView webView, int i, String str, String str2) {
                Logger.e("description: %s\nfailingUrl: %s", str, str2);
                // Error codes -10 and -15 keep the current page shown.
                if (i == -10 || i == -15) {
                    return;
                }
                super.onReceivedError(webView, i, str, str2);
                // The panel replaces the WebView, and the error images and first titles are hidden
                // before one set is shown again, so elements left from an earlier error do not
                // linger.
                LinearLayout linearLayout = (LinearLayout) WebViewActivity.this._$_findCachedViewById(ViewIds.errorLayout);
                linearLayout.setVisibility(View.VISIBLE);
                LollipopFixedWebView lollipopFixedWebView = (LollipopFixedWebView) WebViewActivity.this._$_findCachedViewById(ViewIds.webview);
                lollipopFixedWebView.setVisibility(View.GONE);
                ImageView imageView = (ImageView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2);
                imageView.setVisibility(View.GONE);
                ImageView imageView2 = (ImageView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_1);
                imageView2.setVisibility(View.GONE);
                TextView textView = (TextView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2_title);
                textView.setVisibility(View.GONE);
                TextView textView2 = (TextView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_1_title_1);
                textView2.setVisibility(View.GONE);
                // Code -8 shows the first image with both of its titles. Codes -12, -6, -4, -2 and
                // -1 show the second image and title. All six also show retry. Any other code, for
                // example -3, leaves the panel visible with no image or title shown and the retry
                // button as it was.
                if (i == -12) {
                    ImageView imageView3 = (ImageView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2);
                    imageView3.setVisibility(View.VISIBLE);
                    TextView textView3 = (TextView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2_title);
                    textView3.setVisibility(View.VISIBLE);
                    Button button = (Button) WebViewActivity.this._$_findCachedViewById(ViewIds.btnRetry);
                    button.setVisibility(View.VISIBLE);
                } else if (i != -8) {
                    if (i != -6) {
                        if (i != -4) {
                            if (i != -2) {
                                if (i == -1) {
                                    ImageView imageView4 = (ImageView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2);
                                    imageView4.setVisibility(View.VISIBLE);
                                    TextView textView4 = (TextView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2_title);
                                    textView4.setVisibility(View.VISIBLE);
                                    Button button2 = (Button) WebViewActivity.this._$_findCachedViewById(ViewIds.btnRetry);
                                    button2.setVisibility(View.VISIBLE);
                                    return;
                                }
                                return;
                            }
                            ImageView imageView5 = (ImageView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2);
                            imageView5.setVisibility(View.VISIBLE);
                            TextView textView5 = (TextView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2_title);
                            textView5.setVisibility(View.VISIBLE);
                            Button button3 = (Button) WebViewActivity.this._$_findCachedViewById(ViewIds.btnRetry);
                            button3.setVisibility(View.VISIBLE);
                            return;
                        }
                        ImageView imageView6 = (ImageView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2);
                        imageView6.setVisibility(View.VISIBLE);
                        TextView textView6 = (TextView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2_title);
                        textView6.setVisibility(View.VISIBLE);
                        Button button4 = (Button) WebViewActivity.this._$_findCachedViewById(ViewIds.btnRetry);
                        button4.setVisibility(View.VISIBLE);
                        return;
                    }
                    ImageView imageView7 = (ImageView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2);
                    imageView7.setVisibility(View.VISIBLE);
                    TextView textView7 = (TextView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2_title);
                    textView7.setVisibility(View.VISIBLE);
                    Button button5 = (Button) WebViewActivity.this._$_findCachedViewById(ViewIds.btnRetry);
                    button5.setVisibility(View.VISIBLE);
                } else {
                    ImageView imageView8 = (ImageView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_1);
                    imageView8.setVisibility(View.VISIBLE);
                    TextView textView8 = (TextView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_1_title_1);
                    textView8.setVisibility(View.VISIBLE);
                    TextView textView9 = (TextView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_1_title_2);
                    textView9.setVisibility(View.VISIBLE);
                    Button button6 = (Button) WebViewActivity.this._$_findCachedViewById(ViewIds.btnRetry);
                    button6.setVisibility(View.VISIBLE);
                }
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView webView, final String str) {
                try {
                    Logger.i("url: %s", str);
                    if (StringsKt.contains((CharSequence) str, (CharSequence) "intent://plusfriend", false)) {
                        if (WebViewActivity.this.getPackageManager().getLaunchIntentForPackage("com.kakao.talk") != null) {
                            WebViewActivity.this.startActivity(WebViewActivity.parseBrowsableIntent(str));
                        } else {
                            String str2 = this.playStoreUrl + "com.kakao.talk";
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str2));
                            WebViewActivity.this.startActivity(intent);
                        }
                    } else if (new Regex("intent://").containsMatchIn(str) || new Regex("market://").containsMatchIn(str)) {
                        try {
                            WebViewActivity.this.startActivity(WebViewActivity.parseBrowsableIntent(str));
                        } catch (Exception unused) {
                            // The base method's result is ignored. The handler still returns true,
                            // so the WebView stays on the current page.
                            super.shouldOverrideUrlLoading(webView, str);
                        }
                    } else if (StringsKt.startsWith(str, "mailto:", false)) {
                        Intent intent2 = new Intent("android.intent.action.SENDTO", Uri.parse(str));
                        WebViewActivity.this.startActivity(intent2);
                    } else if (StringsKt.startsWith(str, "tel:", false)) {
                        final class DialPhoneAction extends Lambda implements Function0 {
                            DialPhoneAction() {
                                super(0);
                            }

                            @Override // kotlin.jvm.functions.Function0
                            public Object invoke() {
                                invokeDial();
                                return Unit.INSTANCE;
                            }

                            public final void invokeDial() {
                                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(str));
                                WebViewActivity.this.startActivity(intent);
                            }
                        }
                        // tel: links in this callback first go through a CALL_PHONE permission
                        // request tied to the presenter's disposables. The callback opens the
                        // dialer with the link's URI.
                        PermissionUtils.requestPermissions(WebViewActivity.this, WebViewActivity.this.getPresenter().getDisposables(), new String[]{"android.permission.CALL_PHONE"}, new DialPhoneAction());
                    } else {
                        // Loading the link here still triggers onPageStarted, which updates webUrl
                        // and so changes what isOwnPage reports.
                        webView.loadUrl(str);
                    }
                    return true;
                } catch (Throwable throwable) {
                    // rethrow itself throws, so this throw statement is never reached normally. It
                    // only satisfies the compiler's return check.
                    throw rethrow(throwable);
                }
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                try {
                    Object[] objArr = new Object[1];
                    Uri uri = null;
                    objArr[0] = String.valueOf(webResourceRequest != null ? webResourceRequest.getUrl() : null);
                    Logger.i("request?.url.toString(): %s", objArr);
                    if (StringsKt.contains((CharSequence) String.valueOf(webResourceRequest != null ? webResourceRequest.getUrl() : null), (CharSequence) "intent://plusfriend", false)) {
                        if (WebViewActivity.this.getPackageManager().getLaunchIntentForPackage("com.kakao.talk") != null) {
                            WebViewActivity webViewActivity = WebViewActivity.this;
                            if (webResourceRequest != null) {
                                uri = webResourceRequest.getUrl();
                            }
                            webViewActivity.startActivity(WebViewActivity.parseBrowsableIntent(String.valueOf(uri)));
                        } else {
                            String str2 = this.playStoreUrl + "com.kakao.talk";
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str2));
                            WebViewActivity.this.startActivity(intent);
                        }
                    } else {
                        if (!new Regex("intent://").containsMatchIn(String.valueOf(webResourceRequest != null ? webResourceRequest.getUrl() : null))) {
                            if (!new Regex("market://").containsMatchIn(String.valueOf(webResourceRequest != null ? webResourceRequest.getUrl() : null))) {
                                if (StringsKt.startsWith(String.valueOf(webResourceRequest != null ? webResourceRequest.getUrl() : null), "mailto:", false)) {
                                    WebViewActivity.this.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse(String.valueOf(webResourceRequest != null ? webResourceRequest.getUrl() : null))));
                                    return true;
                                }
                                if (StringsKt.startsWith(String.valueOf(webResourceRequest != null ? webResourceRequest.getUrl() : null), "tel:", false)) {
                                    WebViewActivity.this.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(String.valueOf(webResourceRequest != null ? webResourceRequest.getUrl() : null))));
                                    return true;
                                }
                                if (webView == null) {
                                    return true;
                                }
                                webView.loadUrl(String.valueOf(webResourceRequest != null ? webResourceRequest.getUrl() : null));
                                return true;
                            }
                        }
                        try {
                            WebViewActivity webViewActivity2 = WebViewActivity.this;
                            if (webResourceRequest != null) {
                                uri = webResourceRequest.getUrl();
                            }
                            webViewActivity2.startActivity(WebViewActivity.parseBrowsableIntent(String.valueOf(uri)));
                        } catch (Exception unused) {
                            super.shouldOverrideUrlLoading(webView, webResourceRequest);
                        }
                    }
                    return true;
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }

            @Override // android.webkit.WebViewClient
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                Logger.e(String.valueOf(webResourceError));
                // The panel is skipped only for a non-null error with code -10 or -15. A null
                // error passes the test, so the panel shows with no image or title selected.
                if ((webResourceError == null || webResourceError.getErrorCode() != -10) && (webResourceError == null || webResourceError.getErrorCode() != -15)) {
                    super.onReceivedError(webView, webResourceRequest, webResourceError);
                    LinearLayout linearLayout = (LinearLayout) WebViewActivity.this._$_findCachedViewById(ViewIds.errorLayout);
                    linearLayout.setVisibility(View.VISIBLE);
                    LollipopFixedWebView lollipopFixedWebView = (LollipopFixedWebView) WebViewActivity.this._$_findCachedViewById(ViewIds.webview);
                    lollipopFixedWebView.setVisibility(View.GONE);
                    ImageView imageView = (ImageView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2);
                    imageView.setVisibility(View.GONE);
                    ImageView imageView2 = (ImageView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_1);
                    imageView2.setVisibility(View.GONE);
                    TextView textView = (TextView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2_title);
                    textView.setVisibility(View.GONE);
                    TextView textView2 = (TextView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_1_title_1);
                    textView2.setVisibility(View.GONE);
                    // This variant also hides the second title of the first set before choosing,
                    // so a timeout panel from an earlier error is fully reset.
                    TextView textView3 = (TextView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_1_title_2);
                    textView3.setVisibility(View.GONE);
                    // Same code-to-panel mapping as the older callback, checked in a different
                    // order. A null error leaves valueOf null, so no branch matches.
                    Integer valueOf = webResourceError != null ? Integer.valueOf(webResourceError.getErrorCode()) : null;
                    if (valueOf != null && valueOf.intValue() == -4) {
                        ImageView imageView3 = (ImageView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2);
                        imageView3.setVisibility(View.VISIBLE);
                        TextView textView4 = (TextView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2_title);
                        textView4.setVisibility(View.VISIBLE);
                        Button button = (Button) WebViewActivity.this._$_findCachedViewById(ViewIds.btnRetry);
                        button.setVisibility(View.VISIBLE);
                    } else if (valueOf != null && valueOf.intValue() == -12) {
                        ImageView imageView4 = (ImageView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2);
                        imageView4.setVisibility(View.VISIBLE);
                        TextView textView5 = (TextView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2_title);
                        textView5.setVisibility(View.VISIBLE);
                        Button button2 = (Button) WebViewActivity.this._$_findCachedViewById(ViewIds.btnRetry);
                        button2.setVisibility(View.VISIBLE);
                    } else if (valueOf != null && valueOf.intValue() == -6) {
                        ImageView imageView5 = (ImageView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2);
                        imageView5.setVisibility(View.VISIBLE);
                        TextView textView6 = (TextView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2_title);
                        textView6.setVisibility(View.VISIBLE);
                        Button button3 = (Button) WebViewActivity.this._$_findCachedViewById(ViewIds.btnRetry);
                        button3.setVisibility(View.VISIBLE);
                    } else if (valueOf != null && valueOf.intValue() == -2) {
                        ImageView imageView6 = (ImageView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2);
                        imageView6.setVisibility(View.VISIBLE);
                        TextView textView7 = (TextView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2_title);
                        textView7.setVisibility(View.VISIBLE);
                        Button button4 = (Button) WebViewActivity.this._$_findCachedViewById(ViewIds.btnRetry);
                        button4.setVisibility(View.VISIBLE);
                    } else if (valueOf != null && valueOf.intValue() == -8) {
                        ImageView imageView7 = (ImageView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_1);
                        imageView7.setVisibility(View.VISIBLE);
                        TextView textView8 = (TextView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_1_title_1);
                        textView8.setVisibility(View.VISIBLE);
                        TextView textView9 = (TextView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_1_title_2);
                        textView9.setVisibility(View.VISIBLE);
                        Button button5 = (Button) WebViewActivity.this._$_findCachedViewById(ViewIds.btnRetry);
                        button5.setVisibility(View.VISIBLE);
                    } else if (valueOf != null && valueOf.intValue() == -1) {
                        ImageView imageView8 = (ImageView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2);
                        imageView8.setVisibility(View.VISIBLE);
                        TextView textView10 = (TextView) WebViewActivity.this._$_findCachedViewById(ViewIds.web_error_2_title);
                        textView10.setVisibility(View.VISIBLE);
                        Button button6 = (Button) WebViewActivity.this._$_findCachedViewById(ViewIds.btnRetry);
                        button6.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Rethrows checked exceptions without declaring them.
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // At the call site T is inferred as RuntimeException, and the erased cast does
                // nothing at runtime. The original Throwable, checked or not, propagates
                // unchanged.
                throw (T) thrown;
            }
        });
        // The token is stored before any load starts, so a bridge call from the first page already
        // sees it.
        User user = UserRepository.INSTANCE.getUser();
        String str = "";
        String token;
        if (user == null || (token = user.getAccessToken()) == null) {
            token = "";
        }
        this.accessToken = token;
        // Authorization is the token type, a space and the token. For type "Bearer" and token
        // "abc" it becomes "Bearer abc". With no stored user, StringBuilder appends the text
        // "null" for the type and the token is empty, giving "null ".
        if (this.header != null) {
            Map<String, String> hashMap = new HashMap<>();
            StringBuilder sb = new StringBuilder();
            User user2 = UserRepository.INSTANCE.getUser();
            sb.append(user2 != null ? user2.getTokenType() : null);
            sb.append(" ");
            sb.append(this.accessToken);
            hashMap.put("Authorization", sb.toString());
            hashMap.put("Service-Agent", "1104");
            User user3 = UserRepository.INSTANCE.getUser();
            if (user3 != null) {
                String recordkey = user3.getRecordkey();
                if (recordkey != null) {
                    str = recordkey;
                }
            }
            // The Record-Key header is the empty string when there is no user or no key.
            hashMap.put("Record-Key", str);
            hashMap.put("Content-Type", "application/json");
            LollipopFixedWebView lollipopFixedWebView10 = (LollipopFixedWebView) _$_findCachedViewById(ViewIds.webview);
            String str3 = this.webUrl;
            // These headers go with this first request only. Later navigations go through
            // shouldOverrideUrlLoading or the retry button with a plain loadUrl.
            lollipopFixedWebView10.loadUrl(str3, hashMap);
            return;
        }
        // Without the header extra, the page loads with no custom headers.
        LollipopFixedWebView lollipopFixedWebView11 = (LollipopFixedWebView) _$_findCachedViewById(ViewIds.webview);
        String str4 = this.webUrl;
        lollipopFixedWebView11.loadUrl(str4);
    }

    /**
     * Maps view ids to the views found for them. It is created on first lookup.
     */
    private HashMap _$_findViewCache;

    /**
     * The first call for an id runs findViewById and stores the result, and later calls return the
     * stored view. A null result is stored too, but it reads back as a miss, so that lookup
     * repeats on each call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }
}
