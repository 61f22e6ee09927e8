/* Stand-in for the vendor body-fat scale SDK (package device.scale.sdk, not served by any registry): only the members the app calls. */
package device.scale.sdk.listener.measure;

import vendor.scale.ble.model.data.MeasureData;

public interface MeasurementCallback {
    void onMeasuring();

    void onResult(MeasureData data);

    void onFail();
}
