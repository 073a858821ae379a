package org.solvetro.lbjconsole.host

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.ui.BleConnectionManager
import org.robolectric.Shadows.shadowOf

/**
 * 接收机替身（stand-in）：不是接收机本身，也不是测试。
 *
 * 在Robolectric里通过蓝牙影子类（ShadowBluetoothLeScanner、ShadowBluetoothDevice、
 * ShadowBluetoothGatt）扮演LBJ接收机：以 name 和 address 广播；接受应用的GATT连接，提供
 * BleConnectionManager 查找的服务和通知特征（同一组UUID）；应用打开通知后，把给它的JSON记录
 * 按 chunkSize 字节拆成几包通知发出；可以断开连接，inRange 为false时连接尝试失败。
 * 在主线程（Robolectric的主Looper）上创建和调用；连接结果经主Looper送达。
 */
@Suppress("DEPRECATION")
class ReceiverStandIn(
    val address: String = "24:6F:28:4C:42:4A",
    val name: String = "LBJReceiver"
) {
    private val handler = Handler(Looper.getMainLooper())
    private val adapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    private val characteristic = BluetoothGattCharacteristic(
        BleConnectionManager.CHARACTERISTIC_UUID,
        BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
        BluetoothGattCharacteristic.PERMISSION_READ
    )
    private val service = BluetoothGattService(BleConnectionManager.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
    private val scanResult: ScanResult
    val device: BluetoothDevice

    /** false：接收机不在范围内，连接尝试失败，也不再广播 */
    var inRange = true

    /** 接收机应答一次连接所用的时间（毫秒）；真的接收机要100毫秒到几秒 */
    var answerDelayMs = 0L

    /** 当前接受的连接 */
    var gatt: BluetoothGatt? = null
        private set

    val isConnected: Boolean
        get() = gatt?.let { shadowOf(it).isConnected && !shadowOf(it).isClosed } ?: false

    /** 应用已写入通知描述符（打开了通知） */
    val isSubscribed: Boolean
        get() = isConnected && shadowOf(gatt!!).latestWrittenBytes
            ?.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == true

    init {
        characteristic.addDescriptor(
            BluetoothGattDescriptor(
                BleConnectionManager.CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE
            )
        )
        service.addCharacteristic(characteristic)
        shadowOf(adapter).setEnabled(true)
        device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { accept(it) }
        // The result has no scan record (null) and a fixed RSSI of -60, where a real receiver's
        // advertisement brings its own record and a signal strength that varies.
        scanResult = ScanResult(device, null, -60, SystemClock.elapsedRealtimeNanos())
        // 之后开始的扫描一开始就会收到这条结果
        shadowOf(adapter.bluetoothLeScanner).addScanResult(scanResult)
        advertise()
    }

    /** 广播一次：正在进行的扫描收到扫描结果 */
    fun advertise() {
        if (!inRange) return
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.forEach {
            it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, scanResult)
        }
    }

    private fun accept(newGatt: BluetoothGatt) {
        val shadow = shadowOf(newGatt)
        shadow.addDiscoverableService(service)
        shadow.allowCharacteristicNotification(characteristic)
        // 连接结果稍后到达，和真的连接一样
        handler.postDelayed({
            if (shadow.isClosed) return@postDelayed
            if (inRange) {
                gatt = newGatt
                shadow.notifyConnection(address)
            } else {
                // 133：连接超时（GATT_ERROR）
                shadow.gattCallback.onConnectionStateChange(newGatt, 133, BluetoothProfile.STATE_DISCONNECTED)
            }
        }, answerDelayMs)
    }

    /** 把每条JSON记录拆成每包 chunkSize 字节的通知发出；应用还没打开通知时不发，返回false */
    fun send(vararg records: String, chunkSize: Int = 20): Boolean {
        val current = gatt
        if (current == null || !isSubscribed) return false
        val callback = shadowOf(current).gattCallback
        for (record in records) {
            val bytes = record.toByteArray(Charsets.UTF_8)
            for (start in bytes.indices step chunkSize) {
                val chunk = bytes.copyOfRange(start, minOf(start + chunkSize, bytes.size))
                characteristic.value = chunk
                // All chunks are delivered at once on the calling thread, one callback per chunk
                // with no gap, unlike a real link, where each notification arrives separately,
                // some time apart.
                callback.onCharacteristicChanged(current, characteristic, chunk)
            }
        }
        return true
    }

    /** 断开连接（比如接收机断电或走出范围） */
    fun dropLink() {
        val current = gatt ?: return
        gatt = null
        shadowOf(current).notifyDisconnection(address)
    }
}
