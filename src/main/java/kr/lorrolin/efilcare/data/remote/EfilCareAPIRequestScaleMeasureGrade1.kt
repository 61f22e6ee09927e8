/*
 * Routes a scale grade response: a success status code hands the body to onResponse, and other
 * codes call onError instead.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.ScaleMeasureGradeResponse

internal class EfilCareAPIRequestScaleMeasureGrade1(
		private val onResponse: (ScaleMeasureGradeResponse) -> Unit,
		private val onError: (Throwable) -> Unit
) : Consumer<ScaleMeasureGradeResponse> {
	override fun accept(response: ScaleMeasureGradeResponse) {
		if (response.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
			onResponse.invoke(response)
		} else {
			// Sends an empty Throwable, so the failing status code is not passed on.
			onError.invoke(Throwable())
		}
	}
}
