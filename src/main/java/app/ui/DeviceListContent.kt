/*
 * Adds one lazy-list row per visible Bluetooth device and renders each row with DeviceItemContent
 * and the connect callback.
 */
package app.ui

import android.bluetooth.BluetoothDevice
import androidx.compose.foundation.lazy.LazyListScope

fun LazyListScope.DeviceListContent(
    devices: List<BluetoothDevice>,
    hideConnected: Boolean,
    onConnect: (BluetoothDevice) -> Unit
) {
    val visibleDevices = devices.filter { !hideConnected }
    // Each row builds a fresh ArrayList copy of the filtered list and invokes the resulting
    // content with the item scope and its index.
    items(
        count = visibleDevices.size,
        itemContent = DeviceItemContent@{ index ->
            DeviceItemContent(ArrayList(visibleDevices), onConnect).invoke(this, index)
        }
    )
}
