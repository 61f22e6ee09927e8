/* Stand-in for the ebelter body-fat scale SDK (com.ebelter.scaleblesdk, not served by any registry): only the members the app calls. */
package com.ebelter.scaleblesdk.util;

import android.content.Context;
import android.provider.Settings;

public final class SystemTool {
    private SystemTool() {
    }

    /** A stable MAC-style id of this phone, made from its ANDROID_ID. */
    public static String genertMac(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        long v = (id == null ? "" : id).hashCode() & 0xffffffffL;
        StringBuilder mac = new StringBuilder("02");
        for (int i = 4; i >= 0; i--) mac.append(':').append(String.format("%02X", (v >> (i * 8)) & 0xff));
        return mac.toString();
    }
}
