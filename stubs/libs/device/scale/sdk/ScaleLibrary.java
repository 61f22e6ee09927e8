/* Stand-in for the vendor body-fat scale SDK (package device.scale.sdk, not served by any registry): only the members the app calls. */
package device.scale.sdk;

import android.content.Context;

public final class ScaleLibrary {
    static Context appContext;

    private ScaleLibrary() {
    }

    /** Must run once before a ScaleManager is built. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The context given to init; a ScaleManager cannot be built before it. */
    public static Context requireContext() {
        if (appContext == null) throw new IllegalStateException("ScaleLibrary.init(context) was not called");
        return appContext;
    }
}
