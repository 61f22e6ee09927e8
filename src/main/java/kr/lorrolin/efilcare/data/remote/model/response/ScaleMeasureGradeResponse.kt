/*
 * Gson models for the body-composition grading answer. The entity pairs the measured values
 * (ScaleMeasureDto) with their graded result (ScaleMeasureResultDto) and the measurement time as
 * text. Only the result can travel between screens: it is Parcelable and crosses the Parcel as one
 * JSON string, not field by field.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

/**
 * The server's grading of one body-composition measurement (scaleMeasureGrade): the measured
 * values, and per value a grade (xMeasure, an int as text), the position in its range (xValue,
 * 0..1) and the change against the last measurement (xCompareValue: -1 down, 0 same, 1 up).
 */
data class ScaleMeasureGradeResponse(val responseStatus: ResponseStatus, val entity: Entity) {
    /**
     * time is kept as the server's string; nothing here parses it.
     */
    data class Entity(val time: String, val scaleMeasureDto: ScaleMeasureDto, val scaleMeasureResultDto: ScaleMeasureResultDto)

    data class ScaleMeasureDto(
        val weight: Float, val bmi: Float, val fat: Float, val visceralFat: Float, val muscleVolume: Float,
        val skeletaMuscle: Float, val bmr: Float, val water: Float, val protein: Float, val boneVolume: Float
    )

    /** Parcelable (passed to the result screen), written as its JSON. */
    data class ScaleMeasureResultDto(
        val valid: Boolean?,
        val weightMeasure: String, val bmiMeasure: String, val fatMeasure: String, val visceralFatMeasure: String,
        val muscleVolumeMeasure: String, val skeletaMuscleMeasure: String, val bmrMeasure: String,
        val waterMeasure: String, val proteinMeasure: String, val boneVolumeMeasure: String,
        val weightValue: Float, val bmiValue: Float, val fatValue: Float, val visceralFatValue: Float,
        val muscleVolumeValue: Float, val skeletaMuscleValue: Float, val bmrValue: Float,
        val waterValue: Float, val proteinValue: Float, val boneVolumeValue: Float,
        val weightCompareValue: Int, val bmiCompareValue: Int, val fatCompareValue: Int, val visceralCompareValue: Int,
        val muscleCompareValue: Int, val skeletaCompareValue: Int, val bmrCompareValue: Int,
        val waterCompareValue: Int, val proteinCompareValue: Int, val boneCompareValue: Int,
        val totalMeasureResult: String, val totalMeasureContents1: String, val totalMeasureContents2: String,
        val beforeWeight: Float
    ) : Parcelable {
        /**
         * Returns 0 because the parcel carries only a string and no file descriptors.
         */
        override fun describeContents() = 0
        /**
         * The whole object goes out as one string, so a field added to the class travels without
         * touching this method. It must stay paired with createFromParcel: one writeString here,
         * one readString there.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

        companion object CREATOR : Parcelable.Creator<ScaleMeasureResultDto> {
            // Reads the single string written by writeToParcel and parses it back into a
            // ScaleMeasureResultDto with Gson.
            override fun createFromParcel(source: Parcel): ScaleMeasureResultDto =
                Gson().fromJson(source.readString(), ScaleMeasureResultDto::class.java)
            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int) = arrayOfNulls<ScaleMeasureResultDto>(size)
        }
    }
}
