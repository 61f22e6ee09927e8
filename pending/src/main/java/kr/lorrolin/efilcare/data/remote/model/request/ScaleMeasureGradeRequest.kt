package kr.lorrolin.efilcare.data.remote.model.request

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable, so these readings can be passed in a Bundle; all ten fields must be set.
 */
@Parcelize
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
) : Parcelable
