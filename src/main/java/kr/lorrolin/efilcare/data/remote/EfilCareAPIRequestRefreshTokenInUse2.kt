/*
 * Reports any token refresh failure to onError as a new empty Throwable, dropping the original
 * one.
 */
package kr.lorrolin.efilcare.data.remote

internal class EfilCareAPIRequestRefreshTokenInUse2(private val onError: (Throwable) -> Unit) : (Throwable) -> Unit {
	override fun invoke(throwable: Throwable) {
		onError.invoke(Throwable())
	}
}
