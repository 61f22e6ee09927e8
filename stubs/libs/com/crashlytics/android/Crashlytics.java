// Stand-in for Fabric's com.crashlytics.android.Crashlytics (not served): the crash-report kit, reporting to the log only.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    @Override
    public String getIdentifier() { return "com.crashlytics.sdk.android:crashlytics"; }

    public static void logException(Throwable throwable) { Log.e("Crashlytics", "non-fatal", throwable); }
}
