/*
 * Checks how MainActivity starts: its top and bottom bars, the tab saved in AppStateHolder and
 * restored on the next launch, how answers to the runtime permission request decide whether
 * scanning starts, and the device list of the Bluetooth dialog. Answers are given by calling
 * onRequestPermissionsResult with the request Robolectric recorded, so the activity's own result
 * handling runs. ReceiverStandIn objects are the devices a scan can find.
 */
package org.solvetro.lbjconsole

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.database.dao.AppStateHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.solvetro.lbjconsole.database.TrainDatabase
import org.solvetro.lbjconsole.host.ReceiverStandIn

/** Jobs 1 and 2: the start screen, the tab kept across starts, refused permissions, finding the receiver. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun closeActivities() = AppTestSupport.closeAll()

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Matches in the merged tree and only tells whether the text appears anywhere.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun startShowsBarsAndReopensOnLastTab() {
        AppTestSupport.grantPermissions()
        val first = AppTestSupport.launch(compose)
        compose.onNodeWithText("LBJ Console").assertIsDisplayed()
        compose.onNodeWithContentDescription("蓝牙").assertIsDisplayed()
        compose.onNodeWithText("记录").assertIsDisplayed()
        compose.onNodeWithText("地图").assertIsDisplayed()
        compose.onNodeWithText("设置").performClick()
        AppTestSupport.await { shows("蓝牙设置") }
        // Index 2 is the settings tab; the saved value is polled rather than read once, since it
        // may be written after the click returns.
        AppTestSupport.await { AppTestSupport.runIo { AppStateHolder(app).loadSettings().currentTab } == 2 }
        first.pause().stop().destroy()

        val second = AppTestSupport.launch(compose)
        // The second activity has the tab back before any click and shows the settings page at
        // once.
        assertEquals(2, second.get().currentTabState.value)
        compose.onNodeWithText("蓝牙设置").assertIsDisplayed()
        compose.onNodeWithText("记录").performClick()
        AppTestSupport.await { !shows("蓝牙设置") }
    }

    @Test
    fun refusedPermissionsShowHintAndNoScan() {
        val activity = AppTestSupport.launch(compose).get()
        // No permissions are granted before this launch, so the activity asks for them on start
        // and this is that request.
        val request = shadowOf(activity).lastRequestedPermission
        // Answers the recorded request with every permission denied, whatever the list holds.
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        )
        AppTestSupport.await { shows("需要蓝牙和位置权限") }
        // With the permissions refused no scan is started.
        assertFalse(activity.isScanning.value)
    }

    @Test
    fun notificationPermissionIsAskedAndRefusingItKeepsTheScan() {
        // Only the Bluetooth and location permissions are granted beforehand, yet the request must
        // still include notifications.
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION
        )
        val activity = AppTestSupport.launch(compose).get()
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in asked.requestedPermissions)
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) {
            // Only the notification permission is refused; the scan must still start, since it
            // needs only the other permissions.
            if (asked.requestedPermissions[it] == Manifest.permission.POST_NOTIFICATIONS) PackageManager.PERMISSION_DENIED
            else PackageManager.PERMISSION_GRANTED
        })
        AppTestSupport.await { activity.isScanning.value }
    }

    @Test
    fun bluetoothButtonOpensDialogListingReceiverByName() {
        AppTestSupport.grantPermissions()
        AppTestSupport.runIo {
            // Auto-connect is turned off in the saved settings before launch, so the scan lists
            // the receiver without connecting, which the last assertion checks.
            AppStateHolder(app).run { settingsDao.saveSettings(loadSettings().copy(autoConnectEnabled = false)) }
        }
        val receiver = ReceiverStandIn()
        // A second device with another address and name; it must stay out of the list.
        ReceiverStandIn(address = "11:22:33:44:55:66", name = "OtherBeacon")
        val activity = AppTestSupport.launch(compose).get()
        compose.onNodeWithContentDescription("蓝牙").performClick()
        compose.onNodeWithText("蓝牙设备").assertIsDisplayed()
        // The scan button stops the running scan, a second press starts a new one.
        compose.onNodeWithText("扫描设备").performClick()
        AppTestSupport.await { !activity.isScanning.value }
        compose.onNodeWithText("扫描设备").performClick()
        // The list row shows the receiver's address, so waiting for it proves the new scan found
        // the receiver.
        AppTestSupport.await { activity.isScanning.value && shows(receiver.address) }
        // Only the device named LBJReceiver counts, so the total is 1.
        compose.onNodeWithText("发现 1 个设备").assertIsDisplayed()
        compose.onNodeWithText("LBJReceiver").assertIsDisplayed()
        assertFalse(shows("OtherBeacon"))
        assertFalse(activity.bleConnection().isConnecting || receiver.isConnected)
    }
}
