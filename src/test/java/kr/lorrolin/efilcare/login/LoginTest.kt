/*
 * Signs in through Drive.signIn. It checks that the activity reached is MainActivity and that
 * UserRepository then holds a profile with recordkey RK000001.
 */
package kr.lorrolin.efilcare.login

import kr.lorrolin.efilcare.Drive
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test fun signInStoresTheProfileAndOpensMain() {
        val main = Drive.signIn("tester@example.com")
        assertEquals(MainActivity::class.java, main.javaClass)
        assertEquals("RK000001", UserRepository.getUser()?.recordkey)
    }
}
