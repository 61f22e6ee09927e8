package kr.lorrolin.efilcare.login

import android.Manifest
import kotlinx.android.synthetic.main.activity_login.*
import kr.lorrolin.efilcare.AppStartTest
import kr.lorrolin.efilcare.StandInServers
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test fun signInStoresTheProfileAndOpensMain() {
        StandInServers.start()
        // The user allows what the app asks for after sign-in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.et_email.setText("tester@example.com")
        login.et_password.setText("test1234")
        login.btn_login.performClick()
        val next = AppStartTest.waitForStart(login, 10_000)
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        assertEquals("RK000001", UserRepository.getUser()?.recordkey)
    }
}
