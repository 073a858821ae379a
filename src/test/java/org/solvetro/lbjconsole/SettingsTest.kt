/*
 * Drives the settings tab of MainActivity: the device name the scan looks for, the address picked
 * from the saved search order, the auto-connect switch, merge settings and device name kept over a
 * restart, and the background-service switch. Field changes take effect through the "应用" button,
 * and new scans are started by calling the activity's actions instead of closing the connection
 * dialog. ReceiverStandIn objects act as nearby receivers whose connection state the tests read,
 * and Robolectric's shadow application records service starts and stops.
 */
package org.solvetro.lbjconsole

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.database.dao.AppStateHolder
import app.ui.MainActivityActions
import app.transit.MergeTimeWindow
import app.transit.MergeSettings
import app.transit.MergeGroupBy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.solvetro.lbjconsole.AppTestSupport.await
import org.solvetro.lbjconsole.AppTestSupport.runIo
import org.solvetro.lbjconsole.database.TrainDatabase
import org.solvetro.lbjconsole.host.ReceiverStandIn

/** The settings tab of MainActivity (jobs 8, 9 and the tab's background-service switch of job 13). */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @After
    fun closeActivities() = AppTestSupport.closeAll()

    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        AppTestSupport.grantPermissions()
    }

    private fun settingsTab() {
        // The first node with this text is taken, as the text can match more than one node.
        compose.onAllNodesWithText("设置")[0].performClick()
        compose.waitForIdle()
    }

    // What closing the connection dialog does: a new automatic scan with the applied settings. The dialog
    // itself is left out, and Compose is not waited on while that scan runs (its spinner never settles).
    private fun rescan(activity: MainActivity) = MainActivityActions(activity, 12)()

    // The switch rows share one semantics parent per card: the label picks the card, the first switch of it is taken.
    private fun switchOf(label: String) = compose.onAllNodes(isToggleable() and hasAnySibling(hasText(label)))[0]

    private fun pick(field: String, item: String) {
        // Scrolls the field into view and opens its list, then picks the item by its text;
        // waitForIdle after each click lets the list open and close.
        compose.onNodeWithText(field).performScrollTo().performClick()
        compose.waitForIdle()
        compose.onNodeWithText(item).performClick()
        compose.waitForIdle()
    }

    @Test
    fun appliedDeviceNameIsWhatTheScanLooksFor() {
        val receiver = ReceiverStandIn(name = "MyRx")
        val activity = AppTestSupport.launch(compose).get()
        settingsTab()
        compose.onNodeWithText("版本 1.0").assertExists()
        // The name field is found by its current text, the default name.
        compose.onNode(hasSetTextAction() and hasText("LBJReceiver")).performTextReplacement("MyRx")
        compose.onNodeWithText("应用").performClick()
        compose.waitForIdle()
        assertEquals("MyRx", activity.targetDeviceName)
        // Applying the name does not connect by itself; only the rescan below, which looks for the
        // new name, reaches MyRx.
        assertFalse(receiver.isConnected)
        rescan(activity)
        await { receiver.isConnected }
        assertEquals("MyRx", activity.bleConnection().targetDeviceName)
    }

    @Test
    fun specifiedDeviceFromTheSearchOrderIsTheOneConnected() {
        val a = ReceiverStandIn(address = "24:6F:28:4C:42:41", name = "RxA")
        val b = ReceiverStandIn(address = "24:6F:28:4C:42:42", name = "RxB")
        // The search order is saved before launch as comma-separated addresses and gives the
        // address picker its choices.
        runIo { AppStateHolder(app).run { settingsDao.saveSettings(loadSettings().copy(searchOrderList = "${a.address},${b.address}")) } }
        val activity = AppTestSupport.launch(compose).get()
        settingsTab()
        pick("指定设备地址", b.address)
        // Picking the address sets it on the BLE connection at once.
        assertEquals(b.address, activity.bleConnection().targetAddress)
        a.advertise()
        b.advertise()
        // Both receivers advertise, but only the picked address is connected.
        await { b.isConnected }
        assertFalse(a.isConnected)
    }

    @Test
    fun autoConnectOffStopsAutomaticConnects() {
        val activity = AppTestSupport.launch(compose).get()
        settingsTab()
        switchOf("自动连接").performScrollTo().performClick()
        compose.waitForIdle()
        assertFalse(activity.autoConnectEnabledState.value)
        rescan(activity)
        val receiver = ReceiverStandIn()
        // The receiver is created between the two rescans, so the second scan runs while it
        // exists.
        rescan(activity)
        // The scan finds the receiver by its name but does not connect to it.
        await { activity.foundDevices.value.any { it.address == receiver.address } }
        // A fixed two-second wall-clock wait gives a connect attempt time to start before the
        // check that none did.
        val end = System.currentTimeMillis() + 2000
        await { System.currentTimeMillis() > end }
        assertFalse(receiver.isConnected || activity.bleConnection().isConnecting)
    }

    @Test
    fun mergeSettingsAndDeviceNameAreKeptOverARestart() {
        val first = AppTestSupport.launch(compose)
        settingsTab()
        pick("分组方式", "车次号")
        pick("时间窗口", "30分钟")
        val wanted = MergeSettings(MergeGroupBy.TRAIN_ONLY, MergeTimeWindow.THIRTY_MINUTES)
        // Picked values reach ConsoleState at once, before any restart.
        assertEquals(wanted, first.get().consoleState().mergeSettings)
        compose.onNode(hasSetTextAction() and hasText("LBJReceiver")).performTextReplacement("MyRx")
        compose.onNodeWithText("应用").performClick()
        // The name is saved only through the apply button; the wait ends once the stored name
        // matches.
        await { runIo { AppStateHolder(app).loadSettings().deviceName } == "MyRx" }
        first.pause().stop().destroy()

        val second = AppTestSupport.launch(compose).get()
        assertEquals("MyRx", second.targetDeviceName)
        // The second launch reads both values back from the saved settings and shows them in their
        // fields.
        assertEquals(wanted, second.mergeSettingsState.value)
        compose.onNodeWithText("MyRx").assertExists()
        compose.onNodeWithText("30分钟").assertExists()
    }

    @Test
    fun backgroundServiceSwitchStartsAndStopsTheService() {
        AppTestSupport.launch(compose)
        settingsTab()
        val shadowApp = shadowOf(app)
        switchOf("后台服务").performScrollTo().performClick()
        // peekNextStartedService leaves the intent queued; nextStartedService below takes it.
        await { shadowApp.peekNextStartedService() != null }
        assertEquals(BackgroundService::class.java.name, shadowApp.nextStartedService.component?.className)
        switchOf("后台服务").assertIsOn()
        assertTrue(runIo { AppStateHolder(app).loadSettings().backgroundServiceEnabled })
        switchOf("后台服务").performClick()
        var stopped: Intent? = null
        // nextStoppedService is polled until a stop appears, and that intent is kept for the class
        // check.
        await { shadowApp.nextStoppedService?.also { stopped = it } != null }
        assertEquals(BackgroundService::class.java.name, stopped!!.component?.className)
        // Turning the switch off starts no further service.
        assertNull(shadowApp.peekNextStartedService())
    }
}
