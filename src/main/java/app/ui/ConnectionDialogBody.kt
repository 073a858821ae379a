/*
 * Renders the body of the Bluetooth connection dialog as one column whose content is chosen by
 * isConnected, isScanning and whether discoveredDevices is empty. A scan button sits on top only
 * while disconnected. Below a fixed gap comes either the device list, nothing while a scan runs
 * with no results yet, or a centred icon with two lines of text that serves both the connected
 * state and the nothing-found state. The composable keeps no state: a scan tap goes to
 * onScanClick, device taps are wired by DeviceListContent to onDeviceClick, and the disconnect
 * button calls onDisconnectClick.
 */
package app.ui

import android.bluetooth.BluetoothDevice
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.material.icons.filled.BluetoothSearching
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The caller changes what is shown by recomposing this with new arguments; for example isConnected
 * false, isScanning true and three devices give the error-coloured scan button, the heading 发现 3
 * 个设备 and a three-row list.
 */
@Composable
fun ConnectionDialogBody(
    isConnected: Boolean,
    onScanClick: () -> Unit,
    isScanning: Boolean,
    discoveredDevices: List<BluetoothDevice>,
    onDeviceClick: (BluetoothDevice) -> Unit,
    connectedAddress: String?,
    onDisconnectClick: () -> Unit
) {
    // The scan button is left out entirely while isConnected is true.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        // 扫描按钮（Material 3 样式）
        if (!isConnected) {
            // The button is error-coloured while isScanning is true and primary-coloured
            // otherwise.
            val scanBtnColors = if (isScanning) {
                // onClick stays onScanClick in both colours, so what a tap does while scanning is
                // up to the caller.
                ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
            } else {
                ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
            }
            
            Button(
                onClick = onScanClick,
                modifier = Modifier.fillMaxWidth(),
                colors = scanBtnColors
            ) {
                // The button content is driven by isScanning, not isConnected, which is always
                // false inside this branch.
                ScanButtonContent(scanning = isScanning)
            }
        }

        // This spacer is always laid out, even when the button above is hidden.
        Spacer(modifier = Modifier.height(16.dp))

        // 1. 如果找到了新设备，显示设备列表
        if (discoveredDevices.isNotEmpty() && !isConnected) {
            // The count is the full size of discoveredDevices, so twelve devices show 12 in the
            // heading even when the list shows only as many rows as fit in its capped height.
            Text(
                text = "发现 ${discoveredDevices.size} 个设备",
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            // The list is capped at 200dp, and longer lists scroll inside that height.
            LazyColumn(
                modifier = Modifier.heightIn(max = 200.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // DeviceListContent adds the item rows to this LazyColumn's scope; the isConnected
                // it receives is always false here because the branch requires !isConnected.
                DeviceListContent(discoveredDevices, isConnected, onDeviceClick)
            }
        } 
        // 2. isScanning 为 true 且 isConnected 为 false 时不显示内容
        else if (isScanning && !isConnected) {
        }
        // 3. 其余情况显示居中的状态图标和说明
        else {
            // This branch is reached whenever isConnected is true, or when no devices are found and
            // isScanning is false.
            Box(
                modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // When isConnected is true, the icon and texts show the connected state.
                    // Otherwise they show the no-devices hint.
                    Icon(
                        imageVector = if (isConnected) Icons.Filled.Bluetooth else Icons.Filled.BluetoothSearching,
                        contentDescription = null,
                        modifier = Modifier.size(48.dp),
                        tint = if (isConnected) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            // The searching icon is drawn at 60% alpha, dimmer than the 70% used
                            // for the hint line below it.
                            MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f)
                        }
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = if (isConnected) "设备已连接" else "未发现设备",
                        color = if (isConnected) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.onSurfaceVariant
                        },
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // connectedAddress is read only when isConnected is true, so an address passed
                    // while disconnected is never shown.
                    Text(
                        text = if (isConnected) {
                            // A null or empty connectedAddress falls back to placeholder text.
                            if (connectedAddress.isNullOrEmpty()) "未知地址" else connectedAddress
                        } else {
                            "请确保设备已开启并处于可发现状态"
                        },
                        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
                        style = MaterialTheme.typography.bodySmall,
                        textAlign = TextAlign.Center
                    )

                    // isConnected 为 true 时显示断开按钮
                    if (isConnected) {
                        // The gap sits inside the same condition, so the disconnected layout ends
                        // right after the hint line with no trailing space.
                        Spacer(modifier = Modifier.height(16.dp))
                        // The button only reports the tap; the layout goes back to the scan button
                        // and search hint only after the caller passes isConnected as false.
                        Button(
                            onClick = onDisconnectClick,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.error
                            )
                        ) {
                            Text(text = "断开连接")
                        }
                    }
                }
            }
        }
    }
}
