/* Stand-in for the vendor body-fat scale SDK, its data and callback part (package vendor.scale.ble, not served by any registry): only the members the app calls. */
package vendor.scale.ble.callback;

import device.scale.sdk.listener.SessionCallback;

/** The measure screen's scan session callback. */
public interface MeasureDataCallback extends SessionCallback {
}
