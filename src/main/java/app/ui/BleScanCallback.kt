package app.ui

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.util.Log
import org.solvetro.lbjconsole.MainActivity

/**
 * mode picks the owner type: nonzero means owner must be a MainActivity, zero means a
 * BleConnectionManager; any other owner makes the casts below throw.
 */
class BleScanCallback(val owner: Any, val mode: Int) : ScanCallback() {
    override fun onScanResult(callbackType: Int, scanResult: ScanResult) {
        if (mode != 0) {
            val bleDevice = scanResult.device
            // A null name falls back to a fixed label, and that label is what gets compared with
            // targetDeviceName below.
            val deviceName = bleDevice.name ?: "\u672a\u77e5\u8bbe\u5907"
            val address = bleDevice.address
            Log.d(MainActivity.TAG, "Found device name=$deviceName address=$address")
            val activity = owner as MainActivity
            val iterator = activity.scanResults.iterator()
            var bleDeviceFound: ScanResult? = null
            // Only the first result per address is stored, so repeated advertisements neither grow
            // the list nor rerun the target check.
            while (true) {
                if (!iterator.hasNext()) {
                    break
                }
                val next = iterator.next()
                if (next.device.address == address) {
                    bleDeviceFound = next
                    break
                }
            }
            if (bleDeviceFound == null) {
                activity.scanResults.add(scanResult)
                // A new list is assigned so the state holder receives a new value.
                val deviceList = ArrayList<BluetoothDevice>(activity.scanResults.size)
                for (result in activity.scanResults) {
                    deviceList.add(result.device)
                }
                activity.foundDevices.value = deviceList
                // Exact name equality here, unlike the substring match used when mode is 0.
                if (deviceName == activity.targetDeviceName) {
                    Log.d(MainActivity.TAG, "Found target=" + activity.targetDeviceName + ", connecting")
                    activity.bleConnection().stopScan()
                    activity.connectDevice(bleDevice)
                    activity.isScanning.value = false
                }
            }
        } else {
            val device = scanResult.device
            val name = device.name
            val bleConnection = owner as BleConnectionManager
            var shouldDisplay = false

            // Only show devices filtered by name in UI
            val nameFilter = bleConnection.targetDeviceName
            // Substring match; a device with no name is never shown while a filter is set.
            if (nameFilter != null) {
                // If a name filter is set, show only matching devices
                if (name != null && name.contains(nameFilter)) {
                    shouldDisplay = true
                }
            } else {
                // Without a name filter, show all devices
                shouldDisplay = true
            }

            if (shouldDisplay) {
                Log.d("LBJ_BT", "Showing filtered device: $name")
                bleConnection.onDeviceFound?.invoke(device)
            }

            // Auto-connect only when no connection is active, pending or blocked
            if (!bleConnection.isConnected && !bleConnection.isConnecting && !bleConnection.manualDisconnect && !bleConnection.autoConnectBlocked) {
                val deviceAddress = device.address
                val isTarget = bleConnection.targetAddress == deviceAddress
                val isSavedByName = bleConnection.targetDeviceName?.let { n -> name?.contains(n) } ?: false
                val isKnown = bleConnection.deviceAddress == deviceAddress
                val isNullAddress = deviceAddress == null

                // Auto-connection conditions:
                // 1. No target address is set and the device name matches, or
                // 2. No target address is set and the device is the known device, or
                // 3. The device is the target device, or
                // 4. The device address is null
                val shouldConnect = (bleConnection.targetAddress == null && isSavedByName) ||
                        (bleConnection.targetAddress == null && isKnown) ||
                        (bleConnection.targetAddress != null && isTarget) ||
                        (bleConnection.targetAddress == null && isTarget) ||
                        isNullAddress

                if (shouldConnect) {
                    val source = if (isNullAddress) "specific target address" else if (isTarget) "specified device" else if (isSavedByName) "target device name" else "known device"
                    Log.i("LBJ_BT", "Found device ($source): $name, auto-connecting")
                    // The address is recorded as known before the connect attempt, whatever its
                    // outcome.
                    bleConnection.deviceAddress = deviceAddress
                    // isConnecting is set synchronously before posting, so scan results that
                    // arrive before the posted connect runs do not queue a second connect.
                    if (!bleConnection.isConnecting) {
                        bleConnection.isConnecting = true
                        bleConnection.handler.post { bleConnection.connect(deviceAddress, ConnectResultCallback(bleConnection.context as MainActivity, device, 0)) }
                    }
                }
            }
        }
    }

    override fun onScanFailed(errorCode: Int) {
        if (mode != 0) {
            Log.e(MainActivity.TAG, "BLE scan failed code=$errorCode")
        } else {
            Log.e("LBJ_BT", "BLE scan failed code=$errorCode")
            val bleConnection = owner as BleConnectionManager
            if (bleConnection.isContinuousScan) {
                // Only continuous scans restart, and the restart is posted to the handler instead
                // of running inside this callback.
                bleConnection.handler.post { bleConnection.restartScan() }
            }
        }
    }
}
