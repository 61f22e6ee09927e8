// Stand-in for the Kakao SDK's com.kakao.util.helper.log.Logger (Kakao SDK, not served): writes to the Android log.
package com.kakao.util.helper.log;

import android.util.Log;

public final class Logger {
    public static int e(String msg) { return Log.e("Kakao", msg); }
}
