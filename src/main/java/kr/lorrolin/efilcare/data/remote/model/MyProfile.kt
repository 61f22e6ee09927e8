/*
 * Mutable profile record whose fields all have defaults, so it can be built with no arguments and
 * filled in field by field; lastHealthInfoKey is the only nullable field and is null by default.
 */
package kr.lorrolin.efilcare.data.remote.model

data class MyProfile(
    var birth: String = "",
    var gender: String = "",
    var weight: Float = 0.0f,
    var height: Float = 0.0f,
    var bloodType: String = "",
    var disease: String = "",
    var stage: String = "",
    var reconstruction: String = "",
    var diseaseStatus: String = "",
    var operationMethod: String = "",
    var chemotherapy: String = "",
    var radiationTherapy: String = "",
    var radiationPosition: String = "",
    var hormoneTherapy: String = "",
    var familyHistory: String = "",
    var menopause: String = "",
    var operationDay: String = "",
    var lastHealthInfoKey: String? = null
)
