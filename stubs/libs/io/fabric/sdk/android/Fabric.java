// Stand-in for Fabric's io.fabric.sdk.android.Fabric (Fabric SDK, not served): keeps the kits started with it.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static Fabric singleton;
    private final List<Kit> kits;

    private Fabric(List<Kit> kits) { this.kits = kits; }

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) singleton = new Fabric(Arrays.asList(kits));
        return singleton;
    }

    public static boolean isInitialized() { return singleton != null; }

    public List<Kit> getKits() { return kits; }
}
