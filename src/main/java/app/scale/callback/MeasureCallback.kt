/*
 * Passes the scale SDK's MeasurementCallback events to settable lambdas, and drops any event that
 * has no handler set rather than storing it.
 */
package app.scale.callback

import vendor.scale.ble.model.data.MeasureData
import device.scale.sdk.listener.measure.MeasurementCallback

/** Scale measurement events forwarded to settable handlers. */
class MeasureCallback : MeasurementCallback {
    var onMeasuring: (() -> Unit)? = null
    var onResult: ((MeasureData) -> Unit)? = null
    var onFail: (() -> Unit)? = null

    override fun onMeasuring() {
        onMeasuring?.invoke()
    }

    override fun onResult(data: MeasureData) {
        onResult?.invoke(data)
    }

    override fun onFail() {
        onFail?.invoke()
    }

    /**
     * Nulls all handlers, so any MeasureData that arrives afterwards is discarded.
     */
    fun clear() {
        onMeasuring = null
        onResult = null
        onFail = null
    }
}
