package app.ble.pressure.model

/** One blood pressure measurement: systolic, diastolic, mean arterial pressure, pulse and unit. */
data class BloodPressureResult(val high: Int, val low: Int, val medium: Int, val heartRate: Int, val unit: String)
