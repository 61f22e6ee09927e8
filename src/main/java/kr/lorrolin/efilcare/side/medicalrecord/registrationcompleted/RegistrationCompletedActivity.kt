/*
 * Shows a confirmation layout whose only button finishes the activity.
 */
package kr.lorrolin.efilcare.side.medicalrecord.registrationcompleted

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import kr.lorrolin.efilcare.R

/**
 * Shown once the photographed records were sent for registration. Confirming closes it, back on
 * the record list or waiting list, which reload on return.
 */
class RegistrationCompletedActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration_completed)
        // finish() returns to whichever screen started this one; no result is set, so nothing is
        // sent back.
        findViewById<Button>(R.id.btn_complete).setOnClickListener { finish() }
    }
}
