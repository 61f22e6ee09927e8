/*
 * Wraps onError as a function value and forwards each sign-in error to it unchanged.
 */
package kr.lorrolin.efilcare.data.remote

class SignInErrorHandler(private val onError: (Throwable) -> Unit) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        onError(error)
    }
}
