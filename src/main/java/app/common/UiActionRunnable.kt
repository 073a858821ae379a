/*
 * Carries one Bluetooth event onto the UI thread and applies it to MainActivity's state. Kind 1
 * adds a scanned device to the found-device list. Any other kind turns a received JSON object into
 * a TrainRecord, stores it, shows it and may post a notification. The two constructor values are
 * cast by position, so their order must match the kind or run throws ClassCastException.
 */
package app.common

import android.bluetooth.BluetoothDevice
import android.util.Log
import app.transit.TrainRecord
import org.json.JSONObject
import org.solvetro.lbjconsole.BackgroundService
import org.solvetro.lbjconsole.MainActivity
import androidx.lifecycle.lifecycleScope
import app.ui.NotificationEnabledLambda
import kotlinx.coroutines.launch

/**
 * Runs on the UI thread. Kind 1 is (MainActivity, BluetoothDevice): a device found by the scan.
 * Kind 2 is (JSONObject, MainActivity): a train record received from the device.
 */
class UiActionRunnable(
    private val kind: Int,
    private val first: Any,
    private val second: Any
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val activity = first as MainActivity
                val device = second as BluetoothDevice
                // Each address is listed once. A new list is assigned so Compose sees the change.
                if (activity.foundDevices.value.none { it.address == device.address }) {
                    activity.foundDevices.value = activity.foundDevices.value + device
                }
            }
            else -> {
                val json = first as JSONObject
                val activity = second as MainActivity
                // fromJson stamps the record with the current time, so the record's time is when
                // it reached the app, not the receiver's own time text.
                val record = TrainRecord.fromJson(json)
                // Kept by the console state (and its database), then shown at the top of the list.
                activity.consoleState().addRecord(record)
                // Index 0 keeps trainRecords newest first.
                activity.trainRecords.add(0, record)
                activity.latestRecord.value = record
                Log.d(MainActivity.TAG, "Added record train=${record.trainNumber}")
                // With the notification switch on, each received record is also notified.
                activity.lifecycleScope.launch {
                    // This runs in a coroutine on lifecycleScope, so it is cancelled together with
                    // the activity; storing and showing the record above do not wait for it.
                    if (NotificationEnabledLambda(activity.appStateHolder)()) BackgroundService.notifyRecord(activity, record)
                }
            }
        }
    }
}
