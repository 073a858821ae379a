package app.ui

import android.bluetooth.BluetoothDevice
import androidx.compose.runtime.Composable

@Composable
fun ConnectionDialogContent(
    visible: Boolean,
    devices: List<BluetoothDevice>,
    onDismiss: () -> Unit,
    onScan: () -> Unit,
    onConnect: (BluetoothDevice) -> Unit,
    onCancel: (() -> Unit)?,
    scanning: Boolean,
    deviceName: String?,
    statusText: String?
) {
    // Every argument is forwarded to ConnectionDialog; a null onCancel or deviceName takes its default.
    ConnectionDialog(
        visible = visible,
        devices = devices,
        onDismiss = onDismiss,
        onScan = onScan,
        onConnect = onConnect,
        onCancel = onCancel ?: {},
        scanning = scanning,
        deviceName = deviceName ?: "LBJReceiver",
        statusText = statusText
    )
}
