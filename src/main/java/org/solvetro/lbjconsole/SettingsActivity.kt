/*
 * Settings screen with one switch that runs or stops the background service and remembers the
 * choice in the private "settings" preferences under "run_background_service". On creation the
 * switch is set from the stored flag first, and only then is the listener attached that reacts to
 * later user toggles.
 */
package org.solvetro.lbjconsole

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.solvetro.lbjconsole.database.TrainDatabase

class SettingsActivity : AppCompatActivity() {

    companion object

    private lateinit var backgroundServiceSwitch: Switch

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Settings"

        TrainDatabase.getDatabase(this).trainRecordDao()
        val prefs = getSharedPreferences("settings", Context.MODE_PRIVATE)

        backgroundServiceSwitch = findViewById<Switch>(R.id.backgroundServiceSwitch)!!

        // Restore the switch state from the stored settings
        lifecycleScope.launch {
            // A missing key reads as false, so the switch starts off. The launch runs at once on
            // the main thread here, so the listener does not fire for it.
            backgroundServiceSwitch.isChecked = getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getBoolean("run_background_service", false)
        }

        backgroundServiceSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // ContextCompat uses the foreground-start call on newer Android versions and a
                // plain start on older ones.
                ContextCompat.startForegroundService(this, Intent(this, BackgroundService::class.java))
            } else {
                stopService(Intent(this, BackgroundService::class.java))
            }
            // Every toggle is saved, so the next visit to this screen shows the last choice.
            getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit { putBoolean("run_background_service", isChecked) }
        }
    }

}
