/*
 * Runs one Bluetooth LE connection step for a BleConnectionManager, chosen by kind. Kind 0 opens a
 * GATT link directly, 1 does nothing, and 2 connects with a reconnect callback. Any other value
 * makes one paced reconnect attempt, which reschedules itself through the manager's handler while
 * the link is still down.
 */
package app.ui

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.util.Log

class GattTask(
    val manager: BleConnectionManager,
    val address: String,
    val kind: Int
) : Runnable {
    /**
     * Defaults to kind 0, the direct GATT connect.
     */
    constructor(address: String, manager: BleConnectionManager) : this(manager, address, 0)

    override fun run() {
        when (kind) {
            0 -> {
                // autoConnect is false for a direct attempt. TRANSPORT_LE forces an LE link.
                manager.gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).connectGatt(manager.context, false, manager, BluetoothDevice.TRANSPORT_LE)
            }
            1 -> {}
            2 -> {
                manager.connect(address, ReconnectCallback(0, manager, address))
            }
            else -> {
                // All three manager flags must hold; otherwise the attempt ends and nothing is
                // rescheduled.
                if (!manager.isConnected && manager.shouldReconnect && manager.highFrequencyMode) {
                    Log.d("LBJ_BT", "High frequency reconnect attempt ${manager.reconnectAttempts + 1} for: $address")
                    manager.connect(address, manager.connectionCallback)
                    if (!manager.isConnected) {
                        // reconnectAttempts is only read here, never changed; 15 prior attempts
                        // map to a 200 ms delay, and 60 or more map to 1000 ms.
                        val attempts = manager.reconnectAttempts
                        // Retry delay grows with the number of attempts made so far
                        val delay = if (attempts < 10) 100L else if (attempts < 30) 200L else if (attempts < 60) 500L else 1000L
                        manager.handler.postDelayed(manager.reconnectRunnable!!, delay)
                    }
                }
            }
        }
    }
}
