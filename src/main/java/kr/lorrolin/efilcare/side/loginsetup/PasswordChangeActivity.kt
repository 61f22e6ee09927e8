/*
 * Lets the user change an existing password: on confirm it checks that the new password and its
 * confirmation match, grades the new one, and passes the current and new passwords to the
 * presenter only when the grade is not FAIL. A mismatch or a FAIL grade shows a toast instead. The
 * presenter reports back through hideProgress and onPasswordChanged, the latter showing a
 * completion toast and closing the screen.
 */
package kr.lorrolin.efilcare.side.loginsetup

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.util.ToastUtils.showToast
import kr.lorrolin.efilcare.constant.StrengthGrade
import kr.lorrolin.efilcare.constant.StrengthGrade.FAIL
import kr.lorrolin.efilcare.constant.StrengthGrade.RIGHT
import kr.lorrolin.efilcare.constant.StrengthGrade.STRONG
import kr.lorrolin.efilcare.constant.StrengthGrade.WEAK
import java.util.regex.Pattern

class PasswordChangeActivity : BaseActivity<PasswordSetupView, PasswordSetupPresenter>(), PasswordSetupView {

    override val layoutResId: Int = R.layout.activity_password_change
    override val view: PasswordChangeActivity = this
    override val presenter = PasswordChangePresenter(this)

    /**
     * Returns true when the password contains any 5-letter run from a keyboard row, such as
     * "asdfg" or "xcvbn", or the same character five times in a row, such as "aaaaa". The
     * keyboard-row check uses plain contains, so it is case-sensitive; only the repeat pattern is
     * compiled case-insensitive.
     */
    private fun isSimplePattern(newPassword: String): Boolean {

        val simplePatterns = arrayOf("qwertyuiop", "asdfghjkl", "zxcvbnm")

        val fiveSequentialSimplePattern = Pattern.compile("^.*(.)\\1\\1\\1\\1.*$", Pattern.CASE_INSENSITIVE)

        // 키보드 배열상 연속된 5자 확인
        simplePatterns.indices
                .filter { (simplePatterns[it].length - 5) >= 0 }
                .forEach { index ->
                    (0..simplePatterns[index].length - 5)
                            // 연속 5자 이상 문자가 포함되어 있는가?
                            .filter { newPassword.contains(simplePatterns[index].substring(it, it + 5)) }
                            .forEach { return true }
                }

        // 5자 이상 연속 동일문자는 취약 패턴
        return fiveSequentialSimplePattern.matcher(newPassword).matches()
    }

    /**
     * Grades from strongest to weakest and returns the first match; every passing grade needs 6 to
     * 16 characters with at least one letter. Example: "abc123!x" has a digit and a listed special
     * character, so it is STRONG; "abc123x" is RIGHT; "abcdefx" is WEAK; "abc", or any
     * 17-character string, is FAIL.
     */
    private fun checkPasswordStrength(newPassword: String): StrengthGrade {

        // 영문 + 길이 확인용
        val weakPw = Pattern.compile("^(?=.*[a-zA-Z]).{6,16}$", Pattern.CASE_INSENSITIVE)
        // 영문 + 숫자 + 길이 확인용
        val rightPw = Pattern.compile("^(?=.*[a-zA-Z])(?=.*[0-9]).{6,16}$", Pattern.CASE_INSENSITIVE)
        // 영문 + 특수문자 + 길이 확인용
        val specialPw = Pattern.compile("^(?=.*[a-zA-Z])(?=.*[!`~@#\$%^*,+=-]).{6,16}$", Pattern.CASE_INSENSITIVE)
        // 영문 + 특수문자 + 숫자 + 길이 확인용
        val rightSpecialPw = Pattern.compile("^(?=.*[a-zA-Z])(?=.*[!`~@#\$%^*,+=-])(?=.*[0-9]).{6,16}$", Pattern.CASE_INSENSITIVE)
        // 영문 + 특수문자 + 숫자 + 길이 확인용 (매우 안전)
        val strongPw = Pattern.compile("^(?=.*[a-zA-Z])(?=.*[a-zA-Z])(?=.*[!`~@#\$%^*,+=-])(?=.*[0-9]).{6,16}$", Pattern.CASE_INSENSITIVE)

        // The weak-pattern check runs first, so a keyboard run overrides every other grade;
        // "qwerty12!" is FAIL because it contains "qwert".
        when {
        // 취약한 패턴인가? - 1) 키보드상 연속된 글자 | 2) 연속 동일문자
            isSimplePattern(newPassword) -> return FAIL
        // 매우 안전 - 영문 + 특수문자 + 숫자 + 길이
            strongPw.matcher(newPassword).matches() -> return STRONG
        // 일반 - 영문 + 특수문자 + 숫자 + 길이 | 영문 + 특수문자 + 길이 | 영문 + 숫자 + 길이 확인용
            rightSpecialPw.matcher(newPassword).matches()
                    || specialPw.matcher(newPassword).matches()
                    || rightPw.matcher(newPassword).matches() -> return RIGHT
        // 약함 - 영문 + 길이 (FAIL로 처리되지 않음)
            weakPw.matcher(newPassword).matches() -> return WEAK
        }

        // 조건에 만족이 안되는 경우
        return FAIL
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.password_change_progress).visibility = View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onPasswordChanged() {
        showToast(this, getString(R.string.password_change_complete))
        finish()
    }

    override fun initViews(bundle: Bundle?) {

        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.btn_right)
            setDisplayShowTitleEnabled(false)
        }

        findViewById<Button>(R.id.btn_confirm).setOnClickListener {

            val newPassword = findViewById<EditText>(R.id.et_new_password).text.toString()
            val confirmPassword = findViewById<EditText>(R.id.et_confirm_password).text.toString()

            // The raw texts are compared, so a trailing space makes them differ; strength is
            // graded only after they match.
            if (newPassword == confirmPassword) {

                // Only FAIL blocks the request; WEAK passwords are still sent.
                if (checkPasswordStrength(findViewById<EditText>(R.id.et_new_password).text.toString()) != FAIL) {

                    // The current password is not checked here; it is passed as typed, along with
                    // the new one.
                    presenter.changePassword(findViewById<EditText>(R.id.et_current_password).text.toString(),
                            findViewById<EditText>(R.id.et_new_password).text.toString())
                } else showToast(this, getString(R.string.password_security_fail))
            } else showToast(this, getString(R.string.password_confirm_fail))
        }
    }
}
