/*
 * One food entry: a required name, while key, calorie and nutrient values may be null.
 */
package kr.lorrolin.efilcare.data.remote.model.response

data class FoodList (
    val name:String,
    val extFoodkey:String?,
    val calorie: Float?,
    val carbohydrate:String?,
    val protein:String?,
    val fat:String?
)
