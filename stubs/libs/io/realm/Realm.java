// Stand-in for io.realm.Realm (realm-android-library: served, but its native library loads on Android only, not on the
// JVM). Only init is called: it keeps the application context; nothing is stored in a Realm file.
package io.realm;

import android.content.Context;

public final class Realm {
    private static Context applicationContext;

    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() { return applicationContext; }
}
