/*
 * Receives a connection result as an untyped argument, casts it to Boolean and posts a
 * ConnectResultRunnable to the UI thread with the id flipped: callback id 0 becomes runnable id 1,
 * and any other id becomes runnable id 0.
 */
package app.ui

import android.bluetooth.BluetoothDevice
import org.solvetro.lbjconsole.MainActivity

class ConnectResultCallback(
    private val activity: MainActivity,
    private val device: BluetoothDevice,
    private val callbackId: Int
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (callbackId) {
            0 -> {
                val success = arg as Boolean
                activity.runOnUiThread(ConnectResultRunnable(success, activity, device, 1))
            }
            else -> {
                val success = arg as Boolean
                activity.runOnUiThread(ConnectResultRunnable(success, activity, device, 0))
            }
        }
    }
}
