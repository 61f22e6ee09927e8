/*
 * A WebView whose five constructors each pass the given context through
 * Companion.createConfigContext before calling the matching WebView constructor. Below API 21 and
 * from API 23 on, the helper returns the context unchanged. On API 21 and 22 it returns a context
 * built from that one with a new, empty Configuration.
 */
package kr.lorrolin.efilcare.common.customview.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * On Android 5.0 and 5.1 every constructor wraps the given context in a configuration context first;
 * on other versions the WebView gets the caller's context directly.
 */
public final class LollipopFixedWebView extends WebView {

    /**
     * Static, so it is created when the class loads and is ready before any constructor evaluates
     * its super argument.
     */
    public static final Companion companion = new Companion();

    public LollipopFixedWebView(Context context) {
        super(companion.createConfigContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(companion.createConfigContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(companion.createConfigContext(context), attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(companion.createConfigContext(context), attrs, defStyleAttr, defStyleRes);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(companion.createConfigContext(context), attrs, defStyleAttr, privateBrowsing);
    }

    public static final class Companion {
        private Companion() {
        }

        public final Context createConfigContext(Context context) {
            // For example, API 22 meets neither condition and gets the wrapped context, while API
            // 19 or API 23 returns the caller's context as is.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return context;
            }
            Context createConfigurationContext = context.createConfigurationContext(new Configuration());
            return createConfigurationContext;
        }
    }
}
