/*
 * Drives MainActivity against ReceiverStandIn through connecting, reconnecting, disconnecting and
 * receiving data. Each test grants permissions, launches the activity and waits until the receiver
 * reports a subscription. It then acts on the receiver (dropping the link, going out of range,
 * sending JSON in chunks) or on the Compose UI, and polls with AppTestSupport.await. Results are
 * read from the activity's state, the semantics tree, the notification manager and the database.
 * G1234 and K512 are the record payloads several tests send.
 */
package org.solvetro.lbjconsole

import android.app.Application
import android.bluetooth.BluetoothProfile
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.getBoundsInRoot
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
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.solvetro.lbjconsole.database.TrainDatabase
import org.solvetro.lbjconsole.host.ReceiverStandIn
import java.text.SimpleDateFormat
import java.util.Locale

/** Jobs 3 and 4: connecting to the receiver stand-in, disconnecting, and receiving its records. */
@RunWith(RobolectricTestRunner::class)
class ConnectionTest {
    @After
    fun closeActivities() = AppTestSupport.closeAll()

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * True once at least one node with this exact text is in the tree. It never fails when zero or
     * several nodes match.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Starts the app with the receiver in range and waits until it is auto-connected and subscribed. */
    private fun startConnected(receiver: ReceiverStandIn): MainActivity {
        AppTestSupport.grantPermissions()
        val activity = AppTestSupport.launch(compose).get()
        // The tests treat a subscribed receiver as the point at which the app is ready for data.
        AppTestSupport.await { receiver.isSubscribed }
        return activity
    }

    @Test
    fun autoConnectsByNameAndReconnectsAfterDroppedLink() {
        val receiver = ReceiverStandIn()
        val activity = startConnected(receiver)
        AppTestSupport.await { shows("已连接") }
        assertTrue(activity.bleConnection().isConnected)
        assertEquals(BluetoothProfile.STATE_CONNECTED, activity.connectionState.value)
        // Kept so the check below can prove the reconnect opened a new GATT link rather than
        // reusing the dropped one.
        val lost = receiver.gatt
        receiver.dropLink()
        AppTestSupport.await { receiver.isSubscribed && receiver.gatt !== lost && activity.bleConnection().isConnected }
    }

    @Test
    fun reconnectWaitsForAReceiverThatAnswersSlowly() {
        val receiver = ReceiverStandIn()
        val activity = startConnected(receiver)
        // Out of range for 0.8 s: the first reconnect fails and the high-frequency loop runs.
        receiver.inRange = false
        receiver.dropLink()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        assertTrue(activity.bleConnection().highFrequencyMode)
        receiver.inRange = true
        // Back in range but answering 300 ms late, so the reconnect has to wait out a slow reply.
        receiver.answerDelayMs = 300
        AppTestSupport.await { receiver.isSubscribed && activity.bleConnection().isConnected }
    }

    @Test
    fun recreatedScreenHoldsTheOnlyLink() {
        val receiver = ReceiverStandIn()
        AppTestSupport.grantPermissions()
        val controller = AppTestSupport.launch(compose)
        val old = controller.get()
        AppTestSupport.await { receiver.isSubscribed }
        val oldGatt = receiver.gatt!!
        // recreate destroys the activity and builds a new one in the same controller, so get() now
        // returns the new screen.
        controller.recreate()
        val activity = controller.get()
        AppTestSupport.await { receiver.isSubscribed && receiver.gatt !== oldGatt }
        // The old screen's GATT handle is closed and its connection reports no link, so only the
        // new screen holds one.
        assertTrue(shadowOf(oldGatt).isClosed)
        assertFalse(old.bleConnection().isConnected)
        receiver.send(G1234)
        // A record sent now arrives in the new activity's list.
        AppTestSupport.await { activity.trainRecords.size == 1 }
    }

    @Test
    fun manualDisconnectHoldsAutoConnectOffUntilDialogClosed() {
        val receiver = ReceiverStandIn()
        val activity = startConnected(receiver)
        // The Bluetooth icon opens the device dialog, which reads 设备已连接 while the link is up.
        compose.onNodeWithContentDescription("蓝牙").performClick()
        compose.onNodeWithText("设备已连接").assertIsDisplayed()
        compose.onNodeWithText("断开连接").performClick()
        AppTestSupport.await { shows("已断开连接") && !receiver.isConnected }
        // The scan runs again and lists the receiver, but does not connect to it.
        AppTestSupport.await { activity.foundDevices.value.isNotEmpty() }
        // A fresh advertisement gives auto-connect a chance that the manual disconnect must block.
        receiver.advertise()
        // One real second of polling with the looper running, during which no connect may start.
        val until = System.currentTimeMillis() + 1000
        AppTestSupport.await { System.currentTimeMillis() > until }
        assertFalse(receiver.isConnected || activity.bleConnection().isConnecting)

        // A manual connect from the list connects and puts the device first in the search order.
        activity.searchOrderState.value = listOf("11:22:33:44:55:66", receiver.address)
        compose.onNodeWithText("LBJReceiver").performClick()
        AppTestSupport.await { receiver.isSubscribed && shows("已连接") }
        assertEquals(listOf(receiver.address, "11:22:33:44:55:66"), activity.searchOrderState.value)
        // The new order also reaches the stored settings, joined by commas. It is polled because
        // the save can land later than the state change.
        AppTestSupport.await {
            AppTestSupport.runIo { AppStateHolder(app).loadSettings().searchOrderList } == "${receiver.address},11:22:33:44:55:66"
        }

        // After another manual disconnect, closing the dialog lifts the block: auto-connect is back.
        compose.onNodeWithContentDescription("蓝牙").performClick()
        compose.onNodeWithText("断开连接").performClick()
        AppTestSupport.await { !receiver.isConnected }
        // With the block lifted by closing the dialog, auto-connect subscribes again without any
        // tap.
        compose.onNodeWithText("关闭").performClick()
        AppTestSupport.await { receiver.isSubscribed }
    }

    @Test
    fun receivedRecordIsNotifiedWithTheNotificationSwitchOn() {
        val receiver = ReceiverStandIn()
        // Switched on before the launch: the activity's own saves copy the stored row, so a save
        // running at connect time cannot write the switch back off.
        AppTestSupport.runIo { AppStateHolder(app).setNotificationEnabled(true) }
        startConnected(receiver)
        receiver.send(K512)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Polled until the received record has raised its notification. The notification's title
        // is the train number.
        AppTestSupport.await { notifications.getNotification(BackgroundService.RECORD_NOTIFICATION_ID) != null }
        val shown = notifications.getNotification(BackgroundService.RECORD_NOTIFICATION_ID)
        assertEquals("K512", shown.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun receivedRecordsShowNewestFirstAndAreStored() {
        val receiver = ReceiverStandIn()
        val activity = startConnected(receiver)
        assertTrue(receiver.send(G1234))
        AppTestSupport.await { activity.trainRecords.size == 1 }
        // The short pause keeps the two records from sharing a receive time, so their order is
        // well defined.
        Thread.sleep(5)
        receiver.send(K512)
        AppTestSupport.await { activity.trainRecords.size == 2 }
        assertEquals(listOf("K512", "G1234"), activity.trainRecords.map { it.trainNumber })
        AppTestSupport.await { shows("K512") && shows("G1234") }
        // The screen is newest first too: K512's node lies above G1234's.
        assertTrue(
            compose.onNodeWithText("K512").getBoundsInRoot().top < compose.onNodeWithText("G1234").getBoundsInRoot().top
        )
        // The header shows the latest record's time formatted as HH:mm in the default locale.
        val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(activity.latestRecord.value!!.time)
        assertEquals("K512", activity.latestRecord.value!!.trainNumber)
        AppTestSupport.await { shows("最近列车信息 $time") }
        // Both records also reached the database. This is polled because the write may finish
        // after the list updates.
        AppTestSupport.await {
            AppTestSupport.runIo { TrainDatabase.getDatabase(app).trainRecordDao().getAllRecords() }
                .map { it.train }.toSet() == setOf("G1234", "K512")
        }
    }

    @Test
    fun bufferJoinsSplitCharactersAndSplitsObjectsInOneChunk() {
        val receiver = ReceiverStandIn()
        val activity = startConnected(receiver)
        // 5-byte chunks cut "广" between its UTF-8 bytes.
        receiver.send("""{"train":"D301","route":"京广线","direction":1}""", chunkSize = 5)
        AppTestSupport.await { activity.trainRecords.size == 1 }
        assertEquals("京广线", activity.trainRecords[0].route)
        // Two records and a status object without "train" in one chunk; a brace inside a string.
        receiver.send("""x{"train":"Z1"}{"status":1}{"train":"Z2","route":"a}b"}""", chunkSize = 500)
        // The wait is for at least 3 records. If the status object were also turned into a record
        // there would be 4, and the order check below would fail.
        AppTestSupport.await { activity.trainRecords.size >= 3 }
        assertEquals(listOf("Z2", "Z1", "D301"), activity.trainRecords.map { it.trainNumber })
        // The route keeps its brace, so a } inside a quoted string did not end the object.
        assertEquals("a}b", activity.trainRecords[0].route)
    }

    companion object {
        /**
         * Full payloads with snake_case keys. G1234 and K512 differ in every field, so a mix-up
         * between them shows in the assertions.
         */
        const val G1234 = """{"train":"G1234","direction":1,"speed":"120","position":"1234","time":"12:01","loco":"0001","loco_type":"CRH380A","lbj_class":"G","route":"京沪线","position_info":"39.0851 117.2015","rssi":-70.5}"""
        const val K512 = """{"train":"K512","direction":3,"speed":"80","position":"3456","time":"12:05","loco":"1234","loco_type":"HXD1","lbj_class":"NA","route":"京山线","position_info":"39.1201 117.1800","rssi":-82.0}"""
    }
}
