/*
 * Handles the result of a reconnect attempt: success only logs, and failure increments the
 * manager's shared reconnectAttempts.
 */
package app.ui

import android.util.Log

/**
 * 重连时的连接回调（kind 0，GattTask 2 传给 connect）。
 * 连接失败时计数；第一次失败后转入高频重连（GattTask 3），之后按 reconnectAttempts 退避重试。
 */
class ReconnectCallback(
    val kind: Int,
    val manager: BleConnectionManager,
    val address: String
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            Log.i("LBJ_BT", "Reconnected to $address")
            return
        }
        manager.reconnectAttempts++
        if (manager.shouldReconnect && !manager.highFrequencyMode) {
            // The flag is set before posting, so only the first such failure starts GattTask kind
            // 3; later failures only add to the count.
            manager.highFrequencyMode = true
            val task = GattTask(manager, address, 3)
            manager.reconnectRunnable = task
            manager.handler.post(task)
        }
    }
}
