/*
 * Receives each parsed reading as a BloodPressureResult, after a separate signal that indications
 * are ready.
 */
package app.ble.pressure.callback

import app.ble.pressure.model.BloodPressureResult

/** Blood pressure measurement indications: set up once, then one call per measurement. */
interface IndicationCallback {
    fun onIndicationSetUp()
    fun onMeasurement(result: BloodPressureResult)
}
