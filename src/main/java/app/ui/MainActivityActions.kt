/*
 * Bundles MainActivity's component factories and button actions into one zero-argument function
 * object chosen by an integer id. Factory ids return the new component. Action ids change the
 * activity's observable state, the BLE manager or both, and return Unit so that every id fits the
 * Any return type. Several actions end by starting or stopping a scan, so their order of steps
 * decides what the app does next.
 */
package app.ui

import android.util.Log
import app.database.dao.AppStateHolder
import app.train.LocoInfoUtil
import app.train.TrainNumberMatcher
import app.transit.ConsoleState
import org.solvetro.lbjconsole.MainActivity

// Actions 0-5 create MainActivity's components, the others are UI actions.
class MainActivityActions(
    private val activity: MainActivity,
    private val actionId: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (actionId) {
            0 -> BleConnectionManager(activity)
            1 -> ConsoleState(activity)
            // The locomotive table starts with an empty entry list.
            2 -> LocoInfoUtil().also { it.entries = emptyList() }
            3 -> TrainNumberMatcher(activity)
            4 -> ActivityController(activity)
            5 -> AppStateHolder(activity)
            6 -> {
                activity.showConnectionDialog.value = true
                Unit
            }
            7 -> {
                val manager = activity.bleConnection()
                Log.d("LBJ_BT", "Manual disconnect initiated")
                // The manual-disconnect flags are set before the reset and the GATT teardown, so
                // any code reading them while the link closes already sees them.
                manager.isConnected = false
                manager.manualDisconnect = true
                manager.autoConnectBlocked = true
                manager.resetConnectionState()
                manager.stopScan()
                val gatt = manager.gatt
                if (gatt != null) {
                    try {
                        gatt.disconnect()
                        // Blocks the calling thread for 100 ms between disconnect and close. A
                        // failure in either call is logged, and the cleanup below still runs.
                        Thread.sleep(100L)
                        gatt.close()
                    } catch (e: Exception) {
                        Log.e("LBJ_BT", "Disconnect error: ${e.message}")
                    }
                }
                // The GATT reference, buffered data and connection callback are dropped, while
                // deviceAddress is left as it is.
                manager.gatt = null
                manager.dataBuffer.clear()
                manager.connectionCallback = null
                Log.d("LBJ_BT", "Manual disconnect - auto connect blocked, deviceAddress preserved: ${manager.deviceAddress}")
                activity.showStatus("已断开连接")
                activity.connectedAddress.value = null
                activity.setConnected(false)
                Log.d(MainActivity.TAG, "Disconnected from device")
                // A fresh scan starts even after a manual disconnect, and the blocking flags stay
                // set until action 12 clears them.
                MainActivity.startScan(activity)
                Unit
            }
            8 -> {
                // Unlike action 7, this leaves the manager's flags and connectedAddress untouched
                // and starts no scan.
                activity.bleConnection().disconnect()
                activity.setConnected(false)
                activity.showStatus("已断开连接")
                Log.d(MainActivity.TAG, "User disconnected device")
                Unit
            }
            9 -> {
                activity.trainRecords.clear()
                activity.selectedRecordState.value = null
                activity.latestRecord.value = null
                activity.clearResults()
                Unit
            }
            10 -> {
                activity.filterTrainState.value = ""
                activity.filterRouteState.value = ""
                activity.filterDirectionState.value = "全部"
                // The console state's filters are reset to the same values as the UI state,
                // keeping both in step.
                val state = activity.consoleState()
                state.filterTrain = ""
                state.filterRoute = ""
                state.filterDirection = "全部"
                Unit
            }
            11 -> {
                // The name is applied and saved only when it actually changed.
                if (activity.targetDeviceName != activity.deviceName) {
                    activity.targetDeviceName = activity.deviceName
                    Log.d(MainActivity.TAG, "Applied settings deviceName=${activity.deviceName}")
                    activity.saveSettings()
                }
                Unit
            }
            12 -> {
                activity.showConnectionDialog.value = false
                activity.isScanning.value = false
                activity.bleConnection().stopScan()
                Log.d(MainActivity.TAG, "Stopped BLE scan")
                val manager = activity.bleConnection()
                manager.manualDisconnect = false
                // Closing the dialog clears both flags that action 7 set, then starts the auto
                // scan only when no link is up.
                manager.autoConnectBlocked = false
                Log.d("LBJ_BT", "Manual disconnect state reset - auto reconnect enabled")
                if (!activity.bleConnection().isConnected) {
                    activity.startAutoScan()
                }
                Unit
            }
            else -> {
                // Every id above 12 lands here: a running scan is stopped, and otherwise a new one
                // starts.
                if (activity.isScanning.value) {
                    activity.isScanning.value = false
                    activity.bleConnection().stopScan()
                    Log.d(MainActivity.TAG, "Stopped BLE scan")
                } else {
                    MainActivity.startScan(activity)
                }
                Unit
            }
        }
    }
}
