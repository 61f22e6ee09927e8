package kr.lorrolin.efilcare.common.customview.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Every constructor wraps the given context in a configuration context first, so the WebView never
 * gets the caller's context directly.
 */
public final class LollipopFixedWebView extends WebView {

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
            // An empty Configuration leaves all fields unset, so the new context keeps the base
            // context's configuration values.
            Context createConfigurationContext = context.createConfigurationContext(new Configuration());
            return createConfigurationContext;
        }
    }
}
