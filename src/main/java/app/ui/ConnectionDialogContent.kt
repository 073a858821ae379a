/*
 * Passes connection state to ConnectionDialog and replaces any null disconnect callback or device
 * name with a value, so ConnectionDialog never receives null for either.
 */
package app.ui

import android.bluetooth.BluetoothDevice
import androidx.compose.runtime.Composable

/**
 * connectedAddress stays nullable and passes through unchanged, and isConnected is not checked
 * against onDisconnect here.
 */
@Composable
fun ConnectionDialogContent(
    isScanning: Boolean,
    devices: List<BluetoothDevice>,
    onDismiss: () -> Unit,
    onScan: () -> Unit,
    onConnect: (BluetoothDevice) -> Unit,
    onDisconnect: (() -> Unit)?,
    isConnected: Boolean,
    deviceName: String?,
    connectedAddress: String?
) {
    // Every argument is forwarded to ConnectionDialog; a null onDisconnect or deviceName takes its default.
    ConnectionDialog(
        isScanning = isScanning,
        devices = devices,
        onDismiss = onDismiss,
        onScan = onScan,
        onConnect = onConnect,
        onDisconnect = onDisconnect ?: {},
        isConnected = isConnected,
        deviceName = deviceName ?: "LBJReceiver",
        connectedAddress = connectedAddress
    )
}
