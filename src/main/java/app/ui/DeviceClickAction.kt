/*
 * Runs a device row's click by setting pressed to true and then handing the device to onSelect; it
 * never clears pressed itself.
 */
package app.ui

import android.bluetooth.BluetoothDevice
import androidx.compose.runtime.MutableState

/**
 * 设备行点击操作：先置按下标志（卡片缩放，HighlightResetCoroutine稍后复位），再交给onSelect
 */
class DeviceClickAction(
    private val onSelect: (BluetoothDevice) -> Unit,
    private val device: BluetoothDevice,
    private val pressed: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        pressed.value = true
        onSelect(device)
    }
}
