/*
 * Applies a connection result on the UI thread. On success both ids do the same work: show the
 * connected status, clear results, mark the activity connected and move the device to the front of
 * the saved search order. On failure both ids mark the activity disconnected. Id 0 reports a plain
 * failure, while other ids report that a retry is under way.
 */
package app.ui

import android.bluetooth.BluetoothDevice
import android.util.Log
import org.solvetro.lbjconsole.MainActivity

class ConnectResultRunnable(
    private val success: Boolean,
    private val activity: MainActivity,
    private val device: BluetoothDevice,
    private val callbackId: Int
) : Runnable {
    override fun run() {
        when (callbackId) {
            0 -> {
                when {
                    success -> {
                        activity.showStatus("已连接")
                        activity.clearResults()
                        activity.setConnected(true)
                        
                        // Puts this device's address first and keeps the rest in their old order,
                        // so [B, A, C] after connecting to A becomes [A, B, C], and distinct keeps
                        // one copy of each address.
                        val updatedSearchOrder = (listOf(device.address) + activity.getSearchOrderList().filter { it != device.address }).distinct()
                        activity.searchOrderState.value = updatedSearchOrder
                        // Saving after the state is updated stores the new order.
                        activity.saveSettings()
                        Log.d(MainActivity.TAG, "Updated search order list with: ${device.address}")
                        Log.d(MainActivity.TAG, "Manually connected to device name=${device.name ?: "Unknown"}")
                    }
                    else -> {
                        activity.showStatus("连接失败")
                        activity.setConnected(false)
                        Log.e(MainActivity.TAG, "Manual connection failed for name=${device.name ?: "Unknown"}")
                    }
                }
            }
            else -> {
                when {
                    success -> {
                        activity.showStatus("已连接")
                        activity.clearResults()
                        activity.setConnected(true)
                        
                        val updatedSearchOrder = (listOf(device.address) + activity.getSearchOrderList().filter { it != device.address }).distinct()
                        activity.searchOrderState.value = updatedSearchOrder
                        activity.saveSettings()
                        Log.d(MainActivity.TAG, "Updated search order list with: ${device.address}")
                        Log.d(MainActivity.TAG, "Connected to device name=${device.name ?: "Unknown"}")
                    }
                    else -> {
                        // Only this branch mentions a retry, and the retry itself is not started
                        // here.
                        activity.showStatus("连接失败，正在重试...")
                        activity.setConnected(false)
                        Log.e(MainActivity.TAG, "Connection failed, auto-retry enabled for name=${device.name ?: "Unknown"}")
                    }
                }
            }
        }
    }
}
