/*
 * Declares the splash presenter. onCreate starts it with the saved state, and the two
 * service-agreement calls report back through callbacks: fetch passes the server's response and
 * update passes nothing.
 */
package kr.lorrolin.efilcare.splash

import android.os.Bundle
import kr.lorrolin.efilcare.base.Presenter
import kr.lorrolin.efilcare.data.remote.model.response.ServiceAgreeResponse

/** The splash presenter: start-up sign-in and the service-agreement steps of the guide dialog. */
interface SplashContract : Presenter<SplashView> {
    fun onCreate(savedInstanceState: Bundle?)
    fun fetchServiceAgree(onResponse: (ServiceAgreeResponse) -> Unit)
    fun updateServiceAgree(onResponse: () -> Unit)
}
