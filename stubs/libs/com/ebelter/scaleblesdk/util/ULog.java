/* Stand-in for the ebelter body-fat scale SDK (com.ebelter.scaleblesdk, not served by any registry): only the members the app calls. */
package com.ebelter.scaleblesdk.util;

import android.util.Log;

public final class ULog {
    private ULog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
