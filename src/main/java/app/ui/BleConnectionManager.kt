/*
 * Drives a single BLE link to the receiver as a state machine kept in plain fields. GATT callbacks
 * are forwarded to a main-looper handler, so the fields they touch change on the main thread.
 * connect sets isConnecting and posts a GattTask. onConnectionStateChange moves to connected or
 * disconnected and may schedule a reconnect, onServicesDiscovered turns on notifications, and
 * receive reassembles the incoming packets. Every callback first checks that its BluetoothGatt is
 * still the current one, so events from a replaced connection are dropped.
 */
package app.ui

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import org.json.JSONException
import org.json.JSONObject
import org.solvetro.lbjconsole.MainActivity
import java.util.UUID

/**
 * 与LBJ接收机的BLE连接
 *
 * 扫描（BleScanCallback 模式0）时按 targetDeviceName 过滤并自动连接，连接后发现服务、打开
 * 接收机通知特征的通知，把收到的分包数据拼在 dataBuffer 里，每凑齐一个完整的JSON对象就交给
 * TaskRunnable 0 -> onTrainData。连接意外断开时按地址重连（GattTask 2/3）。
 * 系统的GATT回调都转到主线程的 handler 上处理。
 */
@SuppressLint("MissingPermission")
class BleConnectionManager(activity: MainActivity) : BluetoothGattCallback() {

    companion object {
        private const val TAG = "LBJ_BT"
        // 接收机的数据服务和通知特征
        @JvmField val SERVICE_UUID: UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")
        @JvmField val CHARACTERISTIC_UUID: UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")
        // 客户端特征配置描述符（打开通知时写入）
        @JvmField val CCCD_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }

    val context: Context = activity
    /**
     * GATT callback work and the posted GattTask, DispatchRunnable and TaskRunnable instances all
     * run here, in posting order.
     */
    val handler = Handler(Looper.getMainLooper())

    var gatt: BluetoothGatt? = null
    // 收到但还没凑成完整JSON对象的数据
    val dataBuffer = StringBuilder()
    // 上一包末尾不完整的UTF-8字节
    private var pendingBytes = ByteArray(0)

    var isConnected = false
    var isConnecting = false
    // 用户手动断开后为true，期间不自动连接也不重连
    var manualDisconnect = false
    var autoConnectBlocked = false
    // 当前连接由用户手动发起
    var userInitiated = false
    var isContinuousScan = false

    // 最近连接的设备地址
    var deviceAddress: String? = null
    // 设置里指定的设备地址
    var targetAddress: String? = null
    /**
     * The default matches the device name that AppStateHolder.loadSettings falls back to.
     */
    var targetDeviceName: String? = "LBJReceiver"

    /**
     * Every connect call replaces this callback, so only the latest caller hears the result; a
     * link that drops before it was ever up reports false through it.
     */
    var connectionCallback: ((Boolean) -> Unit)? = null
    var onDeviceFound: ((BluetoothDevice) -> Unit)? = null
    var onTrainData: ((JSONObject) -> Unit)? = null
    var onConnectionStateChange: ((Int) -> Unit)? = null

    // 重连
    var shouldReconnect = false
    /**
     * resetConnectionState clears these three reconnect fields together.
     */
    var highFrequencyMode = false
    var reconnectAttempts = 0
    var reconnectRunnable: Runnable? = null

    private var scanCallback: BleScanCallback? = null

    fun setAutoConnect(enabled: Boolean) {
        // The inverse is stored, so autoConnectBlocked is true while auto connect is off.
        autoConnectBlocked = !enabled
        Log.d(TAG, "Auto connect enabled: $enabled")
    }

    /** 停止重连并清除连接中的标记 */
    fun resetConnectionState() {
        // Removing the pending runnable from the handler is what actually cancels a scheduled
        // reconnect; clearing the field alone would not.
        reconnectRunnable?.let { handler.removeCallbacks(it) }
        reconnectRunnable = null
        highFrequencyMode = false
        reconnectAttempts = 0
        isConnecting = false
    }

    fun startScan() {
        // getDefaultAdapter is null on devices without Bluetooth, and bluetoothLeScanner is null
        // while Bluetooth is off.
        val scanner = BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner
        if (scanner == null) {
            Log.e(TAG, "BLE scanner unavailable")
            return
        }
        // Stopping first keeps scanCallback pointing at the only active scan.
        stopScan()
        val callback = BleScanCallback(this, 0)
        scanCallback = callback
        val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
        Log.d(TAG, "Start scan, name filter: $targetDeviceName")
        // No ScanFilter is passed, so every advertising device reaches the callback.
        scanner.startScan(null, settings, callback)
    }

    fun stopScan() {
        // scanCallback is cleared before the stop call, so a repeated stopScan does nothing.
        val callback = scanCallback ?: return
        scanCallback = null
        BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner?.stopScan(callback)
        Log.d(TAG, "Scan stopped")
    }

    fun restartScan() {
        stopScan()
        startScan()
    }

    /**
     * 连接指定地址（为null时用指定设备地址）。之前的连接或连接尝试先关闭，callback 收到这次
     * 连接的结果。同一地址的连接尝试还在等接收机应答时（重连循环再次调用），留着它不重新开始。
     */
    fun connect(address: String?, callback: ((Boolean) -> Unit)? = null) {
        connectionCallback = callback
        // An explicit address wins over targetAddress; with both null, the callback gets false at
        // once.
        val target = address ?: targetAddress
        if (target == null) {
            isConnecting = false
            callback?.invoke(false)
            return
        }
        if (isConnecting && !isConnected && gatt != null && target == deviceAddress) return
        // The old link is closed before a new one starts, so only one BluetoothGatt is open and
        // its late callbacks fail the identity check.
        gatt?.let {
            it.disconnect()
            it.close()
        }
        gatt = null
        // Listeners are told of the drop here, because events from the closed gatt will be
        // ignored.
        if (isConnected) {
            isConnected = false
            onConnectionStateChange?.invoke(BluetoothProfile.STATE_DISCONNECTED)
        }
        isConnecting = true
        deviceAddress = target
        Log.d(TAG, "Connecting to $target")
        // The connection itself is started by a GattTask posted to the handler.
        handler.post(GattTask(target, this))
    }

    /** 断开当前连接，不再重连 */
    fun disconnect() {
        // Clearing shouldReconnect and calling resetConnectionState stops both future and already
        // scheduled reconnects.
        shouldReconnect = false
        resetConnectionState()
        gatt?.let {
            it.disconnect()
            it.close()
        }
        gatt = null
        isConnected = false
        userInitiated = false
        // Partial JSON from this link is discarded so that it cannot join with data from the next
        // connection.
        dataBuffer.setLength(0)
        Log.d(TAG, "Disconnected")
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        handler.post {
            // 已关闭的旧连接的回调
            if (gatt != this.gatt) {
                gatt.close()
                return@post
            }
            // A link counts as up only with GATT_SUCCESS; STATE_CONNECTED with any other status
            // matches neither branch and is ignored.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(TAG, "Connected to ${gatt.device.address} (${if (userInitiated) "manual" else "auto"})")
                isConnected = true
                isConnecting = false
                // From here on, an unexpected drop will start a reconnect.
                shouldReconnect = true
                dataBuffer.setLength(0)
                pendingBytes = ByteArray(0)
                stopScan()
                onConnectionStateChange?.invoke(BluetoothProfile.STATE_CONNECTED)
                connectionCallback?.invoke(true)
                // Cancels any reconnect still pending now that the link is up.
                resetConnectionState()
                // Posting service discovery makes it run after the listener calls above have
                // finished.
                handler.post(DispatchRunnable(gatt, DispatchRunnable.ACTION_DISCOVER_SERVICES))
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // wasConnected tells a failed attempt apart from a lost link; only a link that was
                // up notifies listeners and may reconnect.
                val wasConnected = isConnected
                val address = gatt.device.address
                Log.i(TAG, "Disconnected from $address, status=$status")
                isConnected = false
                isConnecting = false
                gatt.close()
                this.gatt = null
                dataBuffer.setLength(0)
                if (!wasConnected) {
                    // 这次连接尝试失败
                    connectionCallback?.invoke(false)
                    return@post
                }
                onConnectionStateChange?.invoke(BluetoothProfile.STATE_DISCONNECTED)
                if (!manualDisconnect && shouldReconnect) {
                    // 连接意外断开：按地址重连
                    Log.i(TAG, "Link lost, reconnecting to $address")
                    reconnectAttempts = 0
                    highFrequencyMode = false
                    // Each new loss starts with zero attempts and fast mode off before GattTask
                    // mode 2 runs.
                    handler.post(GattTask(this, address, 2))
                } else {
                    // With no reconnect, the user-initiated mark is dropped.
                    userInitiated = false
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        handler.post {
            if (gatt != this.gatt) return@post
            // This is null when the receiver lacks either the service or the characteristic.
            val characteristic = gatt.getService(SERVICE_UUID)?.getCharacteristic(CHARACTERISTIC_UUID)
            if (status != BluetoothGatt.GATT_SUCCESS || characteristic == null) {
                Log.e(TAG, "Receiver service not found, status=$status")
                return@post
            }
            // setCharacteristicNotification only enables delivery on the phone; the CCCD write
            // below is what asks the receiver to send notifications.
            if (!gatt.setCharacteristicNotification(characteristic, true)) {
                Log.e(TAG, "Enabling notification failed")
                return@post
            }
            val descriptor = characteristic.getDescriptor(CCCD_UUID) ?: return@post
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            // The result arrives in onDescriptorWrite, which only logs it.
            gatt.writeDescriptor(descriptor)
        }
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        Log.d(TAG, "Notification descriptor written, status=$status")
    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        // This newer callback passes the bytes directly, and receive then runs on the main thread.
        handler.post { if (gatt == this.gatt) receive(value) }
    }

    // Android 13 以前只调用这个
    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        // The value is read here, before posting, so each post carries this packet's bytes.
        val value = characteristic.value ?: return
        handler.post { if (gatt == this.gatt) receive(value) }
    }

    /** 把一包数据接到 dataBuffer 后面，取出其中完整的JSON对象 */
    private fun receive(value: ByteArray) {
        // Bytes of a UTF-8 character split across packets wait in pendingBytes and are put in
        // front of the next packet, so the decoded text never holds a broken character.
        val bytes = pendingBytes + value
        val end = completeUtf8Length(bytes)
        pendingBytes = bytes.copyOfRange(end, bytes.size)
        dataBuffer.append(String(bytes, 0, end, Charsets.UTF_8))
        while (true) {
            // Text before the first '{' is dropped; when there is no '{' at all, the buffer is
            // emptied so stray data cannot pile up.
            val start = dataBuffer.indexOf("{")
            if (start < 0) {
                dataBuffer.setLength(0)
                return
            }
            dataBuffer.delete(0, start)
            val objectEnd = objectEnd(dataBuffer)
            // An unfinished object stays in the buffer, starting at its '{', until later packets
            // complete it.
            if (objectEnd < 0) return
            val text = dataBuffer.substring(0, objectEnd + 1)
            // The object is removed before parsing, so invalid JSON is thrown away and the loop
            // goes on with the data that follows.
            dataBuffer.delete(0, objectEnd + 1)
            try {
                // JSONObject parses here, before the post; malformed text throws JSONException,
                // which is only logged.
                handler.post(TaskRunnable(this, text, JSONObject(text), 0))
            } catch (e: JSONException) {
                Log.e(TAG, "Invalid JSON: ${e.message}")
            }
        }
    }

    /** 不含末尾不完整UTF-8字符的长度 */
    private fun completeUtf8Length(bytes: ByteArray): Int {
        var i = bytes.size - 1
        // Steps back over at most three trailing continuation bytes (10xxxxxx) to reach the last
        // lead byte.
        while (i >= 0 && bytes.size - i < 4 && (bytes[i].toInt() and 0xC0) == 0x80) i--
        if (i < 0) return bytes.size
        val lead = bytes[i].toInt() and 0xFF
        // The lead byte's top bits give the character's byte count; for example, a lead byte of
        // 0xE4 means 3 bytes.
        val length = when {
            lead >= 0xF0 -> 4
            lead >= 0xE0 -> 3
            lead >= 0xC0 -> 2
            else -> 1
        }
        // Example: a lead byte of 0xE4 followed by one continuation byte has 2 of its 3 bytes, so
        // those 2 bytes are held back; a complete or single-byte final character keeps the whole
        // array.
        return if (bytes.size - i < length) i else bytes.size
    }

    /** 以'{'开头的文本里第一个完整JSON对象的结尾下标（跳过字符串里的括号），不完整时为-1 */
    private fun objectEnd(text: CharSequence): Int {
        var depth = 0
        var inString = false
        var escaped = false
        for (i in text.indices) {
            val c = text[i]
            when {
                escaped -> escaped = false
                // A backslash inside a string escapes the next character, so \" does not end the
                // string.
                inString && c == '\\' -> escaped = true
                c == '"' -> inString = !inString
                inString -> {}
                // Braces count only outside strings, and the '}' that brings depth back to zero is
                // returned; for example, {"a":"}"} gives 8.
                c == '{' -> depth++
                c == '}' -> if (--depth == 0) return i
            }
        }
        return -1
    }
}
