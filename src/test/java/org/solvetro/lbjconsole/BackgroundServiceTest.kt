/*
 * Checks the background-service switch in SettingsActivity and the foreground notification of
 * BackgroundService. The first test opens the settings screen three times. This shows that the
 * switch state is stored, and that restoring it starts no service. The second test creates and
 * starts the service directly and inspects the notification it raised.
 */
package org.solvetro.lbjconsole

import android.app.Application
import android.app.Notification
import android.content.pm.ServiceInfo
import android.widget.Switch
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** SettingsActivity's switch (job 12) and the foreground BackgroundService (job 13). */
@RunWith(RobolectricTestRunner::class)
class BackgroundServiceTest {
    @After
    fun closeActivities() = AppTestSupport.closeAll()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Each call builds a fresh SettingsActivity, so the switch state it shows has to come from
     * storage and not from an earlier instance.
     */
    private fun openSettings(): Switch =
        Robolectric.buildActivity(SettingsActivity::class.java).setup().get().findViewById<Switch>(R.id.backgroundServiceSwitch)!!

    @Test
    fun settingsSwitchStartsAndStopsTheServiceAndReopensInItsLastState() {
        val shadowApp = shadowOf(app)
        val first = openSettings()
        assertFalse(first.isChecked)
        first.performClick()
        // nextStartedService removes the intent it returns, so the peek below sees only starts
        // made after this point.
        assertEquals(BackgroundService::class.java.name, shadowApp.nextStartedService.component?.className)

        val second = openSettings()
        assertTrue(second.isChecked)
        // The second screen restored the switch to on. This checks that restoring it did not run
        // the start path.
        assertNull("restoring the switch starts nothing", shadowApp.peekNextStartedService())
        second.performClick()
        assertEquals(BackgroundService::class.java.name, shadowApp.nextStoppedService.component?.className)
        // A third screen shows the switch off, so the stop was stored as well.
        assertFalse(openSettings().isChecked)
    }

    @Test
    fun serviceRunsInTheForegroundWithItsNotification() {
        // create and startCommand run onCreate and onStartCommand, with flags 0 and start id 1.
        val service = Robolectric.buildService(BackgroundService::class.java).create().startCommand(0, 1).get()
        val shadow = shadowOf(service)
        val notification = shadow.lastForegroundNotification
        assertEquals(BackgroundService.NOTIFICATION_ID, shadow.lastForegroundNotificationId)
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE, service.foregroundServiceType)
        assertEquals("正在后台保持接收机连接", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(BackgroundService.CHANNEL_ID, notification.channelId)
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component?.className)
    }
}
