/* Stand-in for the vendor body-fat scale SDK (package device.scale.sdk, not served by any registry): only the members the app calls. */
package device.scale.sdk.listener;

public interface ScaleEventListener {
    /** The scale could not be reached (no Bluetooth adapter, or a bad address). */
    void onError(String message);
}
