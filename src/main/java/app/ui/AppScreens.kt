/*
 * Builds the app's top-level Compose screens: a Bluetooth connection dialog, and the main scaffold
 * that joins a top bar, bottom navigation and the content for the current tab. MainContent holds
 * no app data of its own. It receives every value and callback from its caller and hands them
 * down, so history selection, scroll positions and map view stay with the caller and come back as
 * parameters on the next recomposition. Its only local state is the status line text, built from
 * the device status and the time of the latest record.
 */
package app.ui

import android.bluetooth.BluetoothDevice
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import app.train.LocoInfoUtil
import app.train.TrainNumberMatcher
import app.transit.HistoryRecordGroup
import app.transit.MergeSettings
import app.transit.TrainRecord
import app.ui2.CardMapView
import java.util.Date

/**
 * Bluetooth device picker. isScanning, devices, isConnected and connectedAddress are handed to
 * ConnectionDialogBody. onDisconnect defaults to doing nothing.
 */
@Composable
fun ConnectionDialog(
    isScanning: Boolean,
    devices: List<BluetoothDevice>,
    onDismiss: () -> Unit,
    onScan: () -> Unit,
    onConnect: (BluetoothDevice) -> Unit,
    onDisconnect: () -> Unit = {},
    isConnected: Boolean = false,
    deviceName: String = "LBJReceiver",
    connectedAddress: String? = null
) {
    // DialogDismissLambda gets the same onDismiss used for dismiss requests, and it is built and
    // invoked inside the confirm slot so that its content composes there.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {DialogDismissLambda(onDismiss)()},
        title = ComposableLambdas.bluetoothDeviceTextLambda,
        text = {
            ConnectionDialogBody(isConnected,onScan,isScanning,devices,onConnect,connectedAddress,onDisconnect)
        }
    )
}

/**
 * Most parameters are forwarded by position into ScreenContent below, so adding or reordering one
 * means keeping both lists in the same order.
 */
@Composable
fun MainContent(
    // 蓝牙状态
    deviceStatus: String,
    isConnected: Boolean,
    isScanning: Boolean,
    
    // Tab 状态
    selectedTab: Int,
    onTabChange: (Int) -> Unit,
    
    // 蓝牙操作回调
    onConnectClick: () -> Unit,
    onDisconnectClick: () -> Unit,
    
    // 蓝牙其他参数
    showConnectionDialog: Boolean,
    deviceAddress: String?,

    searchOrderList: List<String>,
    onSpecifiedDeviceSelected: (String) -> Unit,
    autoConnectEnabled: Boolean,
    onAutoConnectEnabledChange: (Boolean) -> Unit,
    // 实时监视参数
    historyFilter: TrainRecord?,
    recentRecords: List<TrainRecord>,
    lastUpdated: Date?,
    lastRecordId: String? = null,
    onRecordClick: (TrainRecord) -> Unit,
    onClearMonitorLog: () -> Unit,
    
    // 历史记录参数
    allRecords: List<Any>,
    mergedRecords: List<HistoryRecordGroup>,
    recordCount: Int,
    
    // 过滤器参数
    filterTrain: String,
    filterRoute: String,
    filterDirection: String,
    mergeSettings: MergeSettings,
    onMergeSettingsChange: (MergeSettings) -> Unit,
    onFilterChange: (String, String, String) -> Unit,
    onClearFilter: () -> Unit,
    onClearRecords: () -> Unit,
    onDeleteRecords: (List<TrainRecord>) -> Unit,
    
    // 设置参数
    deviceName: String,
    onDeviceNameChange: (String) -> Unit,
    onApplySettings: () -> Unit,
    appVersion: String,

    //依赖工具
    locoInfoUtil: LocoInfoUtil,
    trainTypeUtil: TrainNumberMatcher,
    
    // 历史记录页面参数
    historyEditMode: Boolean,
    historySelectedRecords: Set<String>,
    historyExpandedStates: Map<String, Boolean>,
    historyMapViewStates: Map<String, CardMapView>,
    historyScrollIndex: Int,
    historyScrollOffset: Int,
    onHistoryStateChange: (
        editMode: Boolean,
        selectedRecords: Set<String>,
        expandedStates: Map<String, Boolean>,
        mapViewStates: Map<String, CardMapView>,
        scrollIndex: Int,
        scrollOffset: Int
    ) -> Unit,
    
    // 设置页面参数
    settingsScrollPosition: Int,
    onSettingsScrollPositionChange: (Int) -> Unit,
    
    // 地图页面参数
    mapCenter: Pair<Double, Double>?,
    mapZoom: Double,
    railwayLayerVisible: Boolean,
    onMapStateChange: (
        mapCenter: Pair<Double, Double>,
        mapZoom: Double,
        railwayLayerVisible: Boolean
    ) -> Unit
) {
    // The top bar colour follows the connection flag, one ARGB colour when connected and another
    // when not, and is recomputed on every recomposition.
    val theme = Color(if (isConnected) 0xFF4CAF50 else 0xFFFF5722)//蓝牙是否连接状态
    // Remembered so the text survives recomposition. It shows the latest of the device status and
    // the time of the latest record, and is shared with the top bar.
    val statusText = remember { mutableStateOf<String?>(null) }
    // 设备状态变化 -> 顶栏显示状态文字（已连接、需要蓝牙和位置权限等）
    LaunchedEffect(deviceStatus) { statusText.value = deviceStatus }
    // 最近更新时间变化 -> 记录并让上方brief状态显示“最近列车信息”
    LaunchedEffect(lastUpdated) {if (lastUpdated != null) statusText.value="最近列车信息 ${lastUpdated.formatAs("HH:mm")}"}

    // Both effects above write statusText, and each write replaces the last, so the line shows
    // whichever input changed most recently; a record at 14:05 gives 最近列车信息 14:05. MainTopBar gets
    // the state holder itself rather than its value. Content comes from constructing ScreenContent
    // with positional arguments and invoking it with the scaffold padding; historyFilter arrives
    // there as selectedRecord and autoConnectEnabled as isAutoConnectEnabled.
    Scaffold(
        topBar = { MainTopBar(historyEditMode, selectedTab, statusText, theme, onConnectClick, historySelectedRecords, allRecords, onHistoryStateChange, historyExpandedStates, historyMapViewStates, historyScrollIndex, historyScrollOffset, onDeleteRecords,) },
        bottomBar = { NavigationBarLambda(selectedTab, onTabChange)() },
        content = { padding-> ScreenContent(selectedTab,allRecords,historyFilter,
            lastUpdated,lastRecordId, locoInfoUtil, trainTypeUtil, mergeSettings, onClearRecords, onRecordClick, onClearMonitorLog, onDeleteRecords, historyEditMode,
            historySelectedRecords, historyExpandedStates, historyMapViewStates, historyScrollIndex, historyScrollOffset, onHistoryStateChange,
            deviceName, onDeviceNameChange, onApplySettings, appVersion, onMergeSettingsChange, settingsScrollPosition, onSettingsScrollPositionChange,
            deviceAddress, searchOrderList,onSpecifiedDeviceSelected, autoConnectEnabled, onAutoConnectEnabledChange, recentRecords, mapCenter, mapZoom, railwayLayerVisible, onMapStateChange)(padding) }
    )
}
