/*
 * Ten body-composition float readings that Android can pass between components as a Parcelable.
 * writeToParcel writes the values in field order and createFromParcel reads them back
 * positionally, so the two must change together.
 */
package kr.lorrolin.efilcare.data.remote.model.request

import android.os.Parcel
import android.os.Parcelable

data class ScaleMeasureGradeRequest(
    val weight: Float,
    val bmi: Float,
    val muscleVolume: Float,
    val skeletaMuscle: Float,
    val fat: Float,
    val visceralFat: Float,
    val bmr: Float,
    val water: Float,
    val protein: Float,
    val boneVolume: Float
) : Parcelable {
    // What @Parcelize would generate: the ten values in declaration order.
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) =
        floatArrayOf(weight, bmi, muscleVolume, skeletaMuscle, fat, visceralFat, bmr, water, protein, boneVolume).forEach(dest::writeFloat)

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android reads
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<ScaleMeasureGradeRequest> {
        // Kotlin evaluates arguments left to right, so the ten reads fill weight through
        // boneVolume in the order they were written.
        override fun createFromParcel(p: Parcel) = ScaleMeasureGradeRequest(p.readFloat(), p.readFloat(), p.readFloat(),
            p.readFloat(), p.readFloat(), p.readFloat(), p.readFloat(), p.readFloat(), p.readFloat(), p.readFloat())
        override fun newArray(size: Int) = arrayOfNulls<ScaleMeasureGradeRequest>(size)
    }
}
