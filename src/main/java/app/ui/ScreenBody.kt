/*
 * Reads MainActivity's state holders during composition, so a change in any of them recomposes
 * this function and sends fresh values into MainContentScreen. Most callbacks are small action
 * objects built from the activity and an integer kind, such as MainActivityActions,
 * MainEventCallbacks, TrainSelectionHandler and ActionRunner, and each number picks one handler in
 * that class. Only the grouped record list and the app version are kept with remember; everything
 * else is read again on each pass.
 */
package app.ui

import android.bluetooth.BluetoothProfile
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.transit.HistoryRecordGroup
import kotlinx.coroutines.CoroutineScope
import org.solvetro.lbjconsole.MainActivity

/**
 * 主屏幕内容：读取MainActivity的状态交给MainContentScreen，各回调交回MainActivity的动作类。
 * 连接对话框在showConnectionDialog为true时显示。
 */
@Composable
fun ScreenBody(activity: MainActivity, scope: CoroutineScope) {
    // Only STATE_CONNECTED counts as connected. Connecting or disconnecting states give false, and
    // both the screen and the dialog then treat the device as not connected.
    val isConnected = activity.connectionState.value == BluetoothProfile.STATE_CONNECTED
    val mergeSettings = activity.mergeSettingsState.value
    // toList makes a new list on each pass, but remember compares its keys with equals, so
    // grouping reruns only when the record contents or one of the settings change.
    val records = activity.trainRecords.toList()
    val filterTrain = activity.filterTrainState.value
    val filterRoute = activity.filterRouteState.value
    val filterDirection = activity.filterDirectionState.value
    // Records that pass the filters, grouped as the merge settings say, newest first.
    val allRecords = remember(records, mergeSettings, filterTrain, filterRoute, filterDirection) {
        // Anything read inside consoleState() that is not among the keys does not trigger
        // regrouping on its own.
        activity.consoleState().groupRecords(records)
    }
    val appVersion = remember {
        // A null versionName becomes an empty string, and without keys the lookup runs only once
        // while this composable stays in composition.
        activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: ""
    }

    // recordCount is the raw record total, while allRecords is filtered and grouped. For example,
    // 40 records with 25 passing the filters and merged into 10 groups give 40 and a 10-entry
    // list, and mergedRecords keeps only the HistoryRecordGroup entries of that list. Every tab
    // change is also saved through saveSettings.
    MainContentScreen(
        deviceStatus = activity.deviceStatusState.value,
        isConnected = isConnected,
        isScanning = activity.isScanning.value,
        selectedTab = activity.currentTabState.value,
        onTabChange = { tab ->
            activity.currentTabState.value = tab
            activity.saveSettings()
        },
        onConnectClick = { MainActivityActions(activity, 6)() },
        onDisconnectClick = { MainActivityActions(activity, 8)() },
        showConnectionDialog = activity.showConnectionDialog.value,
        deviceAddress = activity.specifiedDeviceAddressState.value,
        searchOrderList = activity.getSearchOrderList(),
        onSpecifiedDeviceSelected = MainEventCallbacks(activity, 4),
        autoConnectEnabled = activity.isAutoConnectEnabled(),
        onAutoConnectEnabledChange = MainEventCallbacks(activity, 5),
        historyFilter = activity.selectedRecordState.value,
        recentRecords = records,
        lastUpdated = activity.latestRecord.value?.time,
        lastRecordId = activity.latestRecord.value?.uniqueKey,
        onRecordClick = MainEventCallbacks(activity, 6),
        onClearMonitorLog = { MainActivityActions(activity, 9)() },
        allRecords = allRecords,
        mergedRecords = allRecords.filterIsInstance<HistoryRecordGroup>(),
        recordCount = records.size,
        filterTrain = filterTrain,
        filterRoute = filterRoute,
        filterDirection = filterDirection,
        mergeSettings = mergeSettings,
        onMergeSettingsChange = MainEventCallbacks(activity, 7),
        onFilterChange = TrainSelectionHandler(activity, 0),
        onClearFilter = { MainActivityActions(activity, 10)() },
        onClearRecords = ActionRunner(0, scope, activity),
        onDeleteRecords = { toRemove -> deleteRecords(activity, toRemove) },
        deviceName = activity.deviceNameState.value,
        onDeviceNameChange = MainEventCallbacks(activity, 8),
        onApplySettings = { MainActivityActions(activity, 11)() },
        appVersion = appVersion,
        locoInfoUtil = activity.locoInfoUtil,
        trainTypeUtil = activity.trainNumberMatcher,
        historyEditMode = activity.historyEditModeState.value,
        historySelectedRecords = activity.historySelectedRecordsState.value,
        historyExpandedStates = activity.historyExpandedStatesState.value,
        historyMapViewStates = activity.historyMapViewStatesState.value,
        historyScrollIndex = activity.historyScrollPositionState.value,
        historyScrollOffset = activity.historyScrollOffsetState.value,
        onHistoryStateChange = SettingsUpdater(activity),
        settingsScrollPosition = activity.settingsScrollPositionState.value,
        onSettingsScrollPositionChange = MainEventCallbacks(activity, 9),
        mapCenter = activity.mapCenterState.value,
        mapZoom = activity.mapZoomLevelState.value,
        railwayLayerVisible = activity.mapRailwayLayerVisibleState.value,
        onMapStateChange = TrainSelectionHandler(activity, 1)
    )

    if (activity.showConnectionDialog.value) {
        // deviceName here comes from activity.deviceName, a separate field from the
        // deviceNameState given to the screen above.
        ConnectionDialogContent(
            isScanning = activity.isScanning.value,
            devices = activity.foundDevices.value,
            onDismiss = { MainActivityActions(activity, 12)() },
            onScan = { MainActivityActions(activity, 13)() },
            onConnect = MainEventCallbacks(activity, 3),
            onDisconnect = { MainActivityActions(activity, 7)() },
            isConnected = isConnected,
            deviceName = activity.deviceName,
            connectedAddress = activity.connectedAddress.value
        )
    }
}
