/*
 * Pairs a ResponseStatus with a non-null, possibly empty, list of FoodList entries.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class FoodTagResponse (

    val responseStatus: ResponseStatus,
    val foodList:List<FoodList>
)
