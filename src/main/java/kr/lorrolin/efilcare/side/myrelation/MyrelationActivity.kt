/*
 * Shows a fixed layout under a toolbar that has its own back arrow and no title.
 */
package kr.lorrolin.efilcare.side.myrelation

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import kr.lorrolin.efilcare.R

/** "My relations" side-menu screen: its guide text under a toolbar whose home arrow closes it. */
class MyrelationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myrelation)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.btn_right)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /**
     * Home finishes the activity, and the event is still passed on to the super call.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
