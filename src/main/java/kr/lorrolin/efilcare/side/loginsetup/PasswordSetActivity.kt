/*
 * Lets a user choose a new password with live feedback and hands it to the presenter once both
 * fields agree. Each edit of the first field is graded by evaluateStrength, and the grade picks
 * that field's underline colour, message, text colour and icon. Each edit of the confirm field
 * compares the two fields and sets whether the submit button is enabled. A click sends the
 * password to the presenter, whose success callback onPasswordSet stores a preference flag and
 * closes the screen. Views are looked up by id at each event rather than held in fields.
 */
package kr.lorrolin.efilcare.side.loginsetup

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import java.util.regex.Pattern
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.ViewIds
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.config.Preferences
import kr.lorrolin.efilcare.constant.StrengthGrade
import kr.lorrolin.efilcare.util.ToastUtils

/**
 * Acts as its own SetupCompleteView, so the presenter built below reports back to this activity
 * through onPasswordSet.
 */
class PasswordSetActivity : BaseActivity<SetupCompleteView, SetupCompletePresenter>(), SetupCompleteView {
    override val layoutResId: Int
        get() = R.layout.activity_password_set
    override val view: PasswordSetActivity
        get() = this

    /**
     * Built with this activity as its view; setPassword on it is the only path by which a new
     * password leaves this screen.
     */
    override val presenter: SetPasswordPresenter = SetPasswordPresenter(this)

    /**
     * Sets up the toolbar with a custom back-arrow drawable and no title, then wires the button
     * and both fields. The listeners look views up when they fire, so the order of the two bind
     * calls does not matter.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.btn_right)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val button = findViewById<View>(ViewIds.password_button) as Button
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A click only checks that the fields are equal. It relies on the button being
                // disabled while the grade is FAIL.
                submitNewPassword()
            }
        })
        bindPasswordListeners()
        bindConfirmListeners()
    }

    /**
     * Confirm-field listeners: the text watcher decides both the match styling and the submit
     * button's enabled state, and the focus listener only changes the underline colour.
     */
    private fun bindConfirmListeners() {
        val confirmEditText = findViewById<View>(ViewIds.new_password_confirm) as EditText
        confirmEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Runs after every edit of the confirm field. The underline is first set to the
            // focused colour and then always overwritten by the match or mismatch colour below.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                (findViewById<View>(ViewIds.new_password_confirm_bottom) as LinearLayout).setBackgroundColor(
                    ContextCompat.getColor(findViewById<View>(ViewIds.new_password_confirm).context, R.color.color_282828)
                )
                // Despite its name, confirmValue holds the first field's text. The comparison is
                // exact and case-sensitive, so 'Abc12!' against 'abc12!' is a mismatch.
                val confirmValue = (findViewById<View>(ViewIds.new_password) as EditText).text.toString()
                val reEnteredValue = (findViewById<View>(ViewIds.new_password_confirm) as EditText).text.toString()
                // Two empty fields count as equal, so clearing both shows the tick icon and hides
                // the warning text.
                if (confirmValue == reEnteredValue) {
                    (findViewById<View>(ViewIds.new_password_confirm_bottom) as LinearLayout).setBackgroundColor(
                        ContextCompat.getColor(
                            findViewById<View>(ViewIds.new_password_confirm).context, R.color.color_bebebe
                        )
                    )
                    (findViewById<View>(ViewIds.new_password_confirm_warning) as TextView).visibility = View.GONE
                    (findViewById<View>(ViewIds.new_password_confirm_warning_image) as ImageView).visibility = View.VISIBLE
                    (findViewById<View>(ViewIds.new_password_confirm_warning_image) as ImageView).setBackgroundResource(R.drawable.join_password_right)
                } else {
                    (findViewById<View>(ViewIds.new_password_confirm_bottom) as LinearLayout).setBackgroundColor(
                        ContextCompat.getColor(
                            findViewById<View>(ViewIds.new_password_confirm).context, R.color.color_ff4141
                        )
                    )
                    (findViewById<View>(ViewIds.new_password_confirm_warning) as TextView).visibility = View.VISIBLE
                    (findViewById<View>(ViewIds.new_password_confirm_warning_image) as ImageView).visibility = View.VISIBLE
                    (findViewById<View>(ViewIds.new_password_confirm_warning_image) as ImageView).setBackgroundResource(R.drawable.join_password_error)
                }
                // Enabled only when the first field does not grade FAIL and both fields are equal.
                // For example, 'abc123' in both gives RIGHT and equal, so the button is enabled,
                // while 'abc123' against 'abc124' keeps it disabled. This class sets isEnabled
                // nowhere else, so editing the first field afterwards leaves the button unchanged
                // until the confirm field changes again.
                val submitBtn = (findViewById<View>(ViewIds.password_button) as Button)
                submitBtn.isEnabled = evaluateStrength((findViewById<View>(ViewIds.new_password) as EditText).text.toString()) != StrengthGrade.FAIL && (findViewById<View>(ViewIds.new_password) as EditText).text.toString() == (findViewById<View>(ViewIds.new_password_confirm) as EditText).text.toString()
            }

            override fun afterTextChanged(s: Editable) {}
        })
        confirmEditText.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                // Reads focus from the field itself rather than the hasFocus parameter. Losing
                // focus sets the light underline, which also replaces a red mismatch underline.
                if ((findViewById<View>(ViewIds.new_password_confirm) as EditText).hasFocus()) {
                    (findViewById<View>(ViewIds.new_password_confirm_bottom) as LinearLayout).setBackgroundColor(
                        ContextCompat.getColor(
                            findViewById<View>(ViewIds.new_password_confirm_bottom).context,
                            R.color.color_282828
                        )
                    )
                } else {
                    (findViewById<View>(ViewIds.new_password_confirm_bottom) as LinearLayout).setBackgroundColor(
                        ContextCompat.getColor(
                            findViewById<View>(ViewIds.new_password_confirm_bottom).context,
                            R.color.color_bebebe
                        )
                    )
                }
            }
        }
    }

    /**
     * First-field listeners: each edit regrades the whole text and restyles the underline, warning
     * text and icon, and focus changes toggle the underline colour.
     */
    private fun bindPasswordListeners() {
        val passwordEditText = findViewById<View>(ViewIds.new_password) as EditText
        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every branch sets the same group of properties, so each new grade fully replaces
                // the previous look. The warning text and icon stay visible from the first edit
                // on, even when the field is emptied.
                when (evaluateStrength((findViewById<View>(ViewIds.new_password) as EditText).text.toString())) {
                    // STRONG uses the light underline, message setting_pw_desc_str_4 and the
                    // join_password_strong icon.
                    StrengthGrade.STRONG -> {
                        (findViewById<View>(ViewIds.new_password_bottom) as LinearLayout).setBackgroundColor(
                            ContextCompat.getColor(
                                findViewById<View>(ViewIds.new_password).context,
                                R.color.color_bebebe
                            )
                        )
                        (findViewById<View>(ViewIds.new_password_warning) as TextView).visibility =
                            View.VISIBLE
                        (findViewById<View>(ViewIds.new_password_warning) as TextView).setText(R.string.setting_pw_desc_str_4)
                        (findViewById<View>(ViewIds.new_password_warning) as TextView).setTextColor(
                            ContextCompat.getColor(
                                findViewById<View>(ViewIds.new_password).context,
                                R.color.color_2621d5
                            )
                        )
                        (findViewById<View>(ViewIds.new_password_warning_image) as ImageView).visibility =
                            View.VISIBLE
                        (findViewById<View>(ViewIds.new_password_warning_image) as ImageView).setBackgroundResource(
                            R.drawable.join_password_strong
                        )
                    }
                    // WEAK keeps the light underline but shows setting_pw_desc_str_2 and the weak
                    // icon, for example for 'abcdef'.
                    StrengthGrade.WEAK -> {
                        (findViewById<View>(ViewIds.new_password_bottom) as LinearLayout).setBackgroundColor(
                            ContextCompat.getColor(
                                findViewById<View>(ViewIds.new_password).context,
                                R.color.color_bebebe
                            )
                        )
                        (findViewById<View>(ViewIds.new_password_warning) as TextView).visibility =
                            View.VISIBLE
                        (findViewById<View>(ViewIds.new_password_warning) as TextView).setText(R.string.setting_pw_desc_str_2)
                        (findViewById<View>(ViewIds.new_password_warning) as TextView).setTextColor(
                            ContextCompat.getColor(
                                findViewById<View>(ViewIds.new_password).context,
                                R.color.color_ffba00
                            )
                        )
                        (findViewById<View>(ViewIds.new_password_warning_image) as ImageView).visibility =
                            View.VISIBLE
                        (findViewById<View>(ViewIds.new_password_warning_image) as ImageView).setBackgroundResource(
                            R.drawable.join_password_weak
                        )
                    }
                    // RIGHT shows setting_pw_desc_str_3 with the join_password_enough icon, for
                    // example for 'abc12345'.
                    StrengthGrade.RIGHT -> {
                        (findViewById<View>(ViewIds.new_password_bottom) as LinearLayout).setBackgroundColor(
                            ContextCompat.getColor(
                                findViewById<View>(ViewIds.new_password).context,
                                R.color.color_bebebe
                            )
                        )
                        (findViewById<View>(ViewIds.new_password_warning) as TextView).visibility =
                            View.VISIBLE
                        (findViewById<View>(ViewIds.new_password_warning) as TextView).setText(R.string.setting_pw_desc_str_3)
                        (findViewById<View>(ViewIds.new_password_warning) as TextView).setTextColor(
                            ContextCompat.getColor(
                                findViewById<View>(ViewIds.new_password).context,
                                R.color.color_282828
                            )
                        )
                        (findViewById<View>(ViewIds.new_password_warning_image) as ImageView).visibility =
                            View.VISIBLE
                        (findViewById<View>(ViewIds.new_password_warning_image) as ImageView).setBackgroundResource(
                            R.drawable.join_password_enough
                        )
                    }
                    // FAIL is the only grade that turns the underline red, for example for
                    // '12345678' (no letter) or any text under 6 characters.
                    StrengthGrade.FAIL -> {
                        (findViewById<View>(ViewIds.new_password_bottom) as LinearLayout).setBackgroundColor(
                            ContextCompat.getColor(
                                findViewById<View>(ViewIds.new_password).context,
                                R.color.color_ff4141
                            )
                        )
                        (findViewById<View>(ViewIds.new_password_warning) as TextView).visibility = View.VISIBLE
                        (findViewById<View>(ViewIds.new_password_warning) as TextView).setText(R.string.setting_pw_desc_str_1)
                        (findViewById<View>(ViewIds.new_password_warning) as TextView).setTextColor(
                            ContextCompat.getColor(
                                findViewById<View>(ViewIds.new_password).context, R.color.color_ff4141
                            )
                        )
                        (findViewById<View>(ViewIds.new_password_warning_image) as ImageView).visibility = View.VISIBLE
                        (findViewById<View>(ViewIds.new_password_warning_image) as ImageView).setBackgroundResource(R.drawable.join_password_error)
                    }
                    else -> {}
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // While focused, each edit's grade styling sets the underline to the light or red colour
        // anyway, so the focused colour lasts only until the next keystroke.
        passwordEditText.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                if ((findViewById<View>(ViewIds.new_password) as EditText).hasFocus()) {
                    (findViewById<View>(ViewIds.new_password_bottom) as LinearLayout).setBackgroundColor(
                        ContextCompat.getColor(
                            findViewById<View>(ViewIds.new_password).context, R.color.color_282828
                        )
                    )
                } else {
                    (findViewById<View>(ViewIds.new_password_bottom) as LinearLayout).setBackgroundColor(
                        ContextCompat.getColor(
                            findViewById<View>(ViewIds.new_password).context, R.color.color_bebebe
                        )
                    )
                }
            }
        }
    }

    /**
     * Reads both fields at click time. The strength grade is not rechecked here.
     */
    private fun submitNewPassword() {
        val passwordEditText = findViewById<View>(ViewIds.new_password) as EditText
        val password = passwordEditText.text.toString()
        val passwordCfEditText = findViewById<View>(ViewIds.new_password_confirm) as EditText
        val passwordCf = passwordCfEditText.text.toString()
        if (password == passwordCf) {
            // Success is reported back through onPasswordSet.
            presenter.setPassword(password)
        } else {
            // On a mismatch only a toast is shown; nothing reaches the presenter and the screen
            // stays open.
            ToastUtils.showToast(
                this, getString(R.string.setting_pw_desc_str_5)
            )
        }
    }

    /**
     * Home finishes the activity, but the return value still comes from super for every item.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * Toasts with this activity as context, then writes true under 'KeySnsUserHasPw' before finish
     * closes the screen.
     */
    override fun onPasswordSet() {
        ToastUtils.showToast(
            this, getString(R.string.setting_pw_complete2)
        )
        Preferences.putBoolean("KeySnsUserHasPw", true)
        finish()
    }

    /**
     * Grades a password by running the trivial check first and then testing patterns from
     * strictest to loosest, taking the first match. Every pattern needs at least one ASCII letter
     * and a total length of 6 to 16 characters. Because '.' excludes line terminators, a newline
     * in the text makes it FAIL.
     */
    private fun evaluateStrength(password: String): StrengthGrade {
        val guideLevel1 = "^(?=.*[a-zA-Z]).{6,16}$"
        val guideLevel2 = "^(?=.*[a-zA-Z])(?=.*[0-9]).{6,16}$"
        // Only these characters count as special. Others such as '&', '_' or '?' may appear in the
        // password but earn no credit.
        val guideLevel3 = "^(?=.*[a-zA-Z])(?=.*[!`~@#$%^*,+=-]).{6,16}$"
        val guideLevel4 = "^(?=.*[a-zA-Z])(?=.*[!`~@#$%^*,+=-])(?=.*[0-9]).{6,16}$"
        // All five patterns are compiled again on each call, which means once per keystroke in
        // either field.
        val pattern1 = Pattern.compile(guideLevel1, Pattern.CASE_INSENSITIVE)
        val pattern2 = Pattern.compile(guideLevel2, Pattern.CASE_INSENSITIVE)
        val pattern3 = Pattern.compile(guideLevel3, Pattern.CASE_INSENSITIVE)
        val pattern4 = Pattern.compile(guideLevel4, Pattern.CASE_INSENSITIVE)
        val passwordRule = "^(?=.*[a-zA-Z])(?=.*[a-zA-Z])(?=.*[!`~@#$%^*,+=-])(?=.*[0-9]).{6,16}$"
        val pattern5 = Pattern.compile(passwordRule, Pattern.CASE_INSENSITIVE)

        // Security checks
        if (isTrivialPassword(password)) return StrengthGrade.FAIL

        // Worked cases: 'abc12!' gives STRONG, 'abc12345' gives RIGHT through pattern2, 'abc!!!'
        // gives RIGHT through pattern3, 'abcdef' gives WEAK, 'abc12' (5 characters) gives FAIL,
        // and any 17-character text gives FAIL.
        return when {
            pattern5.matcher(password).matches() -> StrengthGrade.STRONG
            pattern4.matcher(password).matches() -> StrengthGrade.RIGHT
            pattern3.matcher(password).matches() -> StrengthGrade.RIGHT
            pattern2.matcher(password).matches() -> StrengthGrade.RIGHT
            pattern1.matcher(password).matches() -> StrengthGrade.WEAK
            else -> StrengthGrade.FAIL
        }
    }

    /**
     * True when the password contains a run of 5 letters taken left to right from one keyboard
     * row, or the same character 5 times in a row.
     */
    private fun isTrivialPassword(password: String): Boolean {
        // Check keyboard sequences (5+ consecutive characters)
        val keyboardRows = arrayOf(
            "qwertyuiop",
            "asdfghjkl",
            "zxcvbnm"
        )
        
        // Check repetitive characters (5+ same characters in a row)
        val repetitivePattern = Pattern.compile("^.*(.)\\1\\1\\1\\1.*$", Pattern.CASE_INSENSITIVE)
        
        // Check keyboard sequences
        for (row in keyboardRows) {
            // Windows of 5 characters: the 10-letter row gives i from 0 to 5 (6 windows), the
            // 9-letter row gives 5 and the 7-letter row gives 3, for 14 sequences in all.
            for (i in 0..row.length - 5) {
                val sequence = row.substring(i, i + 5)
                // contains is case-sensitive and checks only forward order. So 'asdfg1!' is
                // trivial, while 'ASDFG1!' and 'gfdsa1!' are not.
                if (password.contains(sequence)) {
                    return true
                }
            }
        }
        
        // Check repetitive characters using Pattern matcher
        return repetitivePattern.matcher(password).matches()
    }

}
