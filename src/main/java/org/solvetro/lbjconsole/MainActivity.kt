/*
 * Attaches the BLE manager's device-found, data and connection callbacks before anything else.
 * Then, in one lifecycleScope coroutine, it loads settings and loco entries, composes MainScreen,
 * asks for permissions and only then fills trainRecords. Connection state is split between
 * observable fields the UI reads and scanResults, a plain list the activity clears itself.
 * deviceNameState follows the text field, while targetDeviceName is the name scans filter by,
 * copied into the manager when a scan restarts. Companion functions take the activity as a
 * parameter, so other code can start scans and read state.
 */
package org.solvetro.lbjconsole

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import app.database.dao.AppStateHolder
import app.theme.LBJConsoleTheme
import app.train.LocoInfoUtil
import app.train.TrainNumberMatcher
import app.transit.ConsoleState
import app.transit.MergeSettings
import app.transit.TrainRecord
import app.ui.ActivityController
import app.ui.BleConnectionManager
import app.ui.MainActivityActions
import app.ui.MainEventCallbacks
import app.ui.MainScreen
import app.ui.PermissionResultCallback
import app.ui.loadSettings
import app.ui2.CardMapView
import kotlinx.coroutines.launch

/**
 * 主界面Activity
 *
 * 各组件由MainActivityActions 0-5 在首次使用时创建。界面状态都放在这里，由Compose读取；
 * 设置在启动时从Room加载，状态改变时保存。
 */
class MainActivity : ComponentActivity() {

    companion object {
        const val TAG = "MainActivity"

        @JvmStatic
        fun startScan(activity: MainActivity) = app.ui.startScan(activity)

        /**
         * Returns the BluetoothProfile state value; setConnected stores only STATE_CONNECTED or
         * STATE_DISCONNECTED.
         */
        @JvmStatic
        fun connectionStatus(activity: MainActivity): Int = activity.connectionState.value

        @JvmStatic
        fun getSelectedTab(activity: MainActivity): Int = activity.currentTabState.value

        /** 清空本次扫描结果并开始BLE扫描，按已应用的设备名称过滤。 */
        @JvmStatic
        fun restartScan(activity: MainActivity) {
            // Clears scanResults but not foundDevices, unlike clearResults, so devices listed
            // before may stay visible.
            activity.isScanning.value = true
            activity.scanResults.clear()
            val manager = activity.bleConnection()
            // Copied on every restart, so a name applied since the last scan is used.
            manager.targetDeviceName = activity.targetDeviceName
            manager.startScan()
        }
    }

    /**
     * Default lazy is synchronized, so the manager is created once even across threads. The cast
     * is unchecked, so a wrong result type from kind 0 would surface as a ClassCastException on
     * first read.
     */
    @Suppress("UNCHECKED_CAST")
    private val bleConnectionManager by lazy(MainActivityActions(this, 0) as () -> BleConnectionManager)
    @Suppress("UNCHECKED_CAST")
    private val console by lazy(MainActivityActions(this, 1) as () -> ConsoleState)
    @Suppress("UNCHECKED_CAST")
    val locoInfoUtil by lazy(MainActivityActions(this, 2) as () -> LocoInfoUtil)
    @Suppress("UNCHECKED_CAST")
    val trainNumberMatcher by lazy(MainActivityActions(this, 3) as () -> TrainNumberMatcher)
    @Suppress("UNCHECKED_CAST")
    val activityController by lazy(MainActivityActions(this, 4) as () -> ActivityController)
    @Suppress("UNCHECKED_CAST")
    val appStateHolder by lazy(MainActivityActions(this, 5) as () -> AppStateHolder)

    /**
     * The first call creates the manager; onCreate makes that call before setting the callbacks.
     */
    fun bleConnection(): BleConnectionManager = bleConnectionManager

    fun consoleState(): ConsoleState = console

    // 设置（与app_settings一行对应）
    val deviceNameState: MutableState<String> = mutableStateOf("LBJReceiver")
    /**
     * A plain property over deviceNameState, so non-Compose code can read and write the name while
     * the text field still recomposes.
     */
    var deviceName: String
        get() = deviceNameState.value
        set(value) {
            deviceNameState.value = value
        }
    // 已应用的设备名称，扫描时按它查找设备
    var targetDeviceName: String = "LBJReceiver"
    val currentTabState: MutableState<Int> = mutableStateOf(0)
    val historyEditModeState: MutableState<Boolean> = mutableStateOf(false)
    val historySelectedRecordsState: MutableState<Set<String>> = mutableStateOf(emptySet())
    val historyExpandedStatesState: MutableState<Map<String, Boolean>> = mutableStateOf(emptyMap())
    val historyMapViewStatesState: MutableState<Map<String, CardMapView>> = mutableStateOf(emptyMap())
    val historyScrollPositionState: MutableState<Int> = mutableStateOf(0)
    val historyScrollOffsetState: MutableState<Int> = mutableStateOf(0)
    val settingsScrollPositionState: MutableState<Int> = mutableStateOf(0)
    val mapCenterState: MutableState<Pair<Double, Double>?> = mutableStateOf(null)
    val mapZoomLevelState: MutableState<Double> = mutableStateOf(10.0)
    val mapRailwayLayerVisibleState: MutableState<Boolean> = mutableStateOf(true)
    val specifiedDeviceAddressState: MutableState<String?> = mutableStateOf(null)
    val searchOrderState: MutableState<List<String>> = mutableStateOf(emptyList())
    val autoConnectEnabledState: MutableState<Boolean> = mutableStateOf(true)
    val mergeSettingsState: MutableState<MergeSettings> = mutableStateOf(MergeSettings())

    // 连接与扫描
    val deviceStatusState: MutableState<String> = mutableStateOf("未连接")
    val connectionState: MutableState<Int> = mutableStateOf(BluetoothProfile.STATE_DISCONNECTED)
    // 连接对话框是否显示
    val showConnectionDialog: MutableState<Boolean> = mutableStateOf(false)
    val isScanning: MutableState<Boolean> = mutableStateOf(false)
    val connectedAddress: MutableState<String?> = mutableStateOf(null)
    val foundDevices: MutableState<List<BluetoothDevice>> = mutableStateOf(emptyList())
    /**
     * A plain ArrayList: changes here do not recompose anything; foundDevices is what the UI
     * observes.
     */
    val scanResults: MutableList<ScanResult> = ArrayList()

    // 记录
    val trainRecords = mutableStateListOf<TrainRecord>()
    val latestRecord: MutableState<TrainRecord?> = mutableStateOf(null)
    val selectedRecordState: MutableState<TrainRecord?> = mutableStateOf(null)
    val filterTrainState: MutableState<String> = mutableStateOf("")
    val filterRouteState: MutableState<String> = mutableStateOf("")
    val filterDirectionState: MutableState<String> = mutableStateOf("全部")

    /**
     * Registered as a field, so it exists before the activity is started, as the result API
     * requires.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        PermissionResultCallback(this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val manager = bleConnection()
        // Set before the coroutine below starts, so events arriving at any point afterwards reach
        // MainEventCallbacks.
        manager.onDeviceFound = MainEventCallbacks(this, 0)
        manager.onTrainData = MainEventCallbacks(this, 1)
        manager.onConnectionStateChange = MainEventCallbacks(this, 2)
        // 界面在设置加载后才显示，这样标签页和滚动位置从保存的值开始
        lifecycleScope.launch {
            loadSettings(this@MainActivity)
            // Loaded before setContent, so the first composition already has the loco entries.
            locoInfoUtil.loadEntries(this@MainActivity)
            setContent {
                LBJConsoleTheme {
                    MainScreen(this@MainActivity)
                }
            }
            // Asked only after the content is set; PermissionResultCallback handles the answer.
            permissionLauncher.launch(requiredPermissions())
            // Added last, so the history first composes with an empty list; HistoryScreen's
            // selection effects do nothing until records are non-empty.
            trainRecords.addAll(consoleState().loadRecords())
        }
    }

    /** 回到前台时（比如导入之后）按数据库重新加载记录 */
    override fun onRestart() {
        super.onRestart()
        lifecycleScope.launch {
            // The load finishes before clear and addAll run back to back with no suspension
            // between, so no frame shows the list empty.
            val records = consoleState().loadRecords()
            trainRecords.clear()
            trainRecords.addAll(records)
        }
    }

    /** 界面销毁（比如旋转屏幕重建）时停止扫描并关闭连接，新的界面自己连接 */
    override fun onDestroy() {
        super.onDestroy()
        bleConnection().stopScan()
        bleConnection().disconnect()
    }

    private fun requiredPermissions(): Array<String> {
        // Android 12 and later use the runtime BLUETOOTH_SCAN and BLUETOOTH_CONNECT permissions,
        // while earlier versions list the older Bluetooth permissions; fine location is requested
        // on both.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        } else {
            arrayOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
        // Android 13起通知要权限；拒绝它不影响扫描（PermissionResultCallback只看蓝牙和位置）
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions + Manifest.permission.POST_NOTIFICATIONS
        } else {
            permissions
        }
    }

    /** 保存设置到Room（在lifecycleScope中执行） */
    fun saveSettings() {
        // lifecycleScope is cancelled on destroy, so a save still running then is cancelled too.
        lifecycleScope.launch { app.ui.saveSettings(this@MainActivity) }
    }

    fun getSearchOrderList(): List<String> = searchOrderState.value

    fun isAutoConnectEnabled(): Boolean = autoConnectEnabledState.value

    fun showStatus(status: String) {
        deviceStatusState.value = status
    }

    fun setConnected(connected: Boolean) {
        connectionState.value = if (connected) BluetoothProfile.STATE_CONNECTED else BluetoothProfile.STATE_DISCONNECTED
        // Connecting clears isScanning; disconnecting leaves it as it is.
        if (connected) isScanning.value = false
    }

    /** 清空扫描到的设备 */
    fun clearResults() {
        scanResults.clear()
        // A new empty list is assigned, so observers of foundDevices recompose.
        foundDevices.value = emptyList()
    }

    /**
     * Delegates to MainEventCallbacks kind 3 with the chosen device.
     */
    fun connectDevice(device: BluetoothDevice) = MainEventCallbacks(this, 3).invoke(device)

    /** 自动扫描：按保存的指定设备和设备名称扫描并自动连接 */
    fun startAutoScan() {
        val manager = bleConnection()
        // Set on every call, so the current specified device, possibly null, and the current
        // switch value reach the manager. This goes through startScan, not restartScan, so
        // scanResults is not cleared and targetDeviceName is not copied here.
        manager.targetAddress = specifiedDeviceAddressState.value
        manager.setAutoConnect(isAutoConnectEnabled())
        startScan(this)
    }
}
