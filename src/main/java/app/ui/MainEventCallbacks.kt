/*
 * Routes events from the BLE layer and the settings screens to MainActivity, using one integer id
 * per event. Each branch casts the untyped argument to the type it expects, so a wrong type throws
 * ClassCastException at the cast. Found devices and received JSON go to UiActionRunnable on the UI
 * thread as ids 1 and 2. The other events update observable state, the BLE manager or both, and
 * most end with saveSettings.
 */
package app.ui

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.util.Log
import app.common.UiActionRunnable
import app.transit.MergeSettings
import app.transit.TrainRecord
import org.json.JSONObject
import org.solvetro.lbjconsole.MainActivity
import kotlinx.coroutines.launch
import app.transit.SettingsSaveCoroutine

class MainEventCallbacks(
    private val activity: MainActivity,
    private val callbackId: Int
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (callbackId) {
            0 -> {
                val device = arg as BluetoothDevice
                activity.runOnUiThread(UiActionRunnable(1, activity, device))
            }
            1 -> {
                val obj = arg as JSONObject
                Log.d(MainActivity.TAG, "Received train data=${obj}...")
                activity.runOnUiThread(UiActionRunnable(2, obj, activity))
            }
            2 -> {
                val value = arg as Int
                when {
                    // Leaving STATE_CONNECTED saves the settings once before the new state is stored,
                    // then again after.
                    MainActivity.connectionStatus(activity) == BluetoothProfile.STATE_CONNECTED && value != BluetoothProfile.STATE_CONNECTED -> activity.saveSettings()
                }
                activity.connectionState.value = value
                activity.saveSettings()
            }
            3 -> {
                val device = arg as BluetoothDevice
                // Manual connect: the dialog closes and auto connect is turned off before the
                // adapter check, so both stay changed even when Bluetooth is off.
                activity.showConnectionDialog.value = false
                activity.bleConnection().setAutoConnect(false)
                activity.bleConnection().autoConnectBlocked = false
                android.util.Log.d("LBJ_BT", "Auto connect blocked set to: false")
                activity.showStatus("正在连接...")
                Log.d(MainActivity.TAG, "Manually connecting to device name=${device.name ?: "Unknown"} address=${device.address}")
                val bluetoothManager = activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                val bluetoothAdapter = bluetoothManager.adapter
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
                    val mgr = activity.bleConnection()
                    val address = device.address
                    // Id 1 makes ConnectResultCallback post runnable id 0, which reports a plain
                    // failure without the retry message.
                    val callback = ConnectResultCallback(activity, device, 1)
                    android.util.Log.d("LBJ_BT", "Manual connection to device: $address")
                    // Scanning stops and the old state is reset before the flags are cleared and
                    // userInitiated is set, so connect runs with the reset state and the
                    // user-initiated marker.
                    mgr.stopScan()
                    mgr.resetConnectionState()
                    mgr.manualDisconnect = false
                    mgr.autoConnectBlocked = false
                    mgr.userInitiated = true
                    mgr.connect(address, callback)
                    // The address is recorded right after connect is called, before its result
                    // arrives, and it is not cleared here on failure.
                    activity.connectedAddress.value = device.address
                } else {
                    activity.showStatus("蓝牙未启用")
                    Log.e(MainActivity.TAG, "Bluetooth adapter unavailable or disabled")
                }
            }
            4 -> {
                val address = arg as String
                activity.specifiedDeviceAddressState.value = address
                // The address goes both to the observable state and to the manager's targetAddress
                // before saving.
                activity.bleConnection().targetAddress = address
                android.util.Log.d("LBJ_BT", "Set specified device address: $address")
                activity.saveSettings()
                Log.d(MainActivity.TAG, "Set specified device address: $address")
            }
            5 -> {
                val enabled = arg as Boolean
                activity.autoConnectEnabledState.value = enabled
                activity.saveSettings()
                Log.d(MainActivity.TAG, "Auto connect enabled: $enabled")
            }
            6 -> {
                val record = arg as TrainRecord
                Log.d(MainActivity.TAG, "Record clicked train=${record.trainNumber}")
            }
            7 -> {
                val settings = arg as MergeSettings
                activity.mergeSettingsState.value = settings
                val myState = activity.consoleState()
                // The merge settings are stored in both the observable state and the console state
                // before the save coroutine starts.
                myState.mergeSettings = settings
                // launch returns at once, so the selection is cleared without waiting for the
                // save to finish.
                myState.scope.launch(block = SettingsSaveCoroutine(myState, null))
                // The history selection is emptied on every change of merge settings.
                activity.historySelectedRecordsState.value = emptySet()
                activity.saveSettings()
            }
            8 -> {
                val name = arg as String
                // Only the observable name changes here; nothing is saved, and the BLE target name
                // is left as it is.
                activity.deviceNameState.value = name
            }
            else -> {
                val position = arg as Int
                Log.d(MainActivity.TAG, "Settings scroll position changed: $position")
                // Any id above 8 is treated as a scroll position, and each change is saved.
                activity.settingsScrollPositionState.value = position
                activity.saveSettings()
            }
        }
    }
}
