/*
 * Exposes the main screen as one composable that takes every piece of screen state and every event
 * callback from its caller and hands them to MainContent. It keeps no state of its own. The
 * selected tab, history edit mode, selections, expanded cards, scroll positions and map camera all
 * arrive as parameters, and changes go back out through the callbacks. The caller therefore owns
 * the state and must pass the updated values back on the next composition before the screen
 * reflects a change.
 */
package app.ui

import androidx.compose.runtime.Composable
import app.transit.HistoryRecordGroup
import app.transit.MergeSettings
import app.transit.TrainRecord
import app.train.LocoInfoUtil
import app.train.TrainNumberMatcher
import app.ui2.CardMapView
import java.util.Date

/**
 * State and its callback come in matched pairs, such as selectedTab with onTabChange and
 * mergeSettings with onMergeSettingsChange. onHistoryStateChange reports, in one call, the edit
 * mode, the selected record strings, the expanded and map-view maps and the scroll index and
 * offset. onMapStateChange reports center, zoom and railway layer together. mapCenter may arrive
 * as null, but its type requires onMapStateChange to receive a non-null Pair. allRecords is typed
 * List<Any> and mergedRecords holds HistoryRecordGroup values. recordCount is passed in separately
 * and is not computed from either list here.
 */
@Composable
fun MainContentScreen(
    deviceStatus: String,
    isConnected: Boolean,
    isScanning: Boolean,
    selectedTab: Int,
    onTabChange: (Int) -> Unit,
    onConnectClick: () -> Unit,
    onDisconnectClick: () -> Unit,
    showConnectionDialog: Boolean,
    deviceAddress: String?,
    searchOrderList: List<String>,
    onSpecifiedDeviceSelected: (String) -> Unit,
    autoConnectEnabled: Boolean,
    onAutoConnectEnabledChange: (Boolean) -> Unit,
    historyFilter: TrainRecord?,
    recentRecords: List<TrainRecord>,
    lastUpdated: Date?,
    lastRecordId: String?,
    onRecordClick: (TrainRecord) -> Unit,
    onClearMonitorLog: () -> Unit,
    allRecords: List<Any>,
    mergedRecords: List<HistoryRecordGroup>,
    recordCount: Int,
    filterTrain: String,
    filterRoute: String,
    filterDirection: String,
    mergeSettings: MergeSettings,
    onMergeSettingsChange: (MergeSettings) -> Unit,
    onFilterChange: (filterTrain: String, filterRoute: String, filterDirection: String) -> Unit,
    onClearFilter: () -> Unit,
    onClearRecords: () -> Unit,
    onDeleteRecords: (List<TrainRecord>) -> Unit,
    deviceName: String,
    onDeviceNameChange: (String) -> Unit,
    onApplySettings: () -> Unit,
    appVersion: String,
    locoInfoUtil: LocoInfoUtil,
    trainTypeUtil: TrainNumberMatcher,
    historyEditMode: Boolean,
    historySelectedRecords: Set<String>,
    historyExpandedStates: Map<String, Boolean>,
    historyMapViewStates: Map<String, CardMapView>,
    historyScrollIndex: Int,
    historyScrollOffset: Int,
    onHistoryStateChange: (
        historyEditMode: Boolean,
        selectedRecords: Set<String>,
        expandedStates: Map<String, Boolean>,
        mapViewStates: Map<String, CardMapView>,
        scrollIndex: Int,
        scrollOffset: Int
    ) -> Unit,
    settingsScrollPosition: Int,
    onSettingsScrollPositionChange: (Int) -> Unit,
    mapCenter: Pair<Double, Double>?,
    mapZoom: Double,
    railwayLayerVisible: Boolean,
    onMapStateChange: (
        mapCenter: Pair<Double, Double>,
        mapZoom: Double,
        railwayLayerVisible: Boolean
    ) -> Unit
) {
    // Each parameter is passed to MainContent, under MainContent's name where the two differ. A
    // parameter added above is not seen by MainContent until it is also passed here.
    MainContent(
        deviceStatus = deviceStatus,
        isConnected = isConnected,
        isScanning = isScanning,
        selectedTab = selectedTab,
        onTabChange = onTabChange,
        onConnectClick = onConnectClick,
        onDisconnectClick = onDisconnectClick,
        showConnectionDialog = showConnectionDialog,
        deviceAddress = deviceAddress,
        searchOrderList = searchOrderList,
        onSpecifiedDeviceSelected = onSpecifiedDeviceSelected,
        autoConnectEnabled = autoConnectEnabled,
        onAutoConnectEnabledChange = onAutoConnectEnabledChange,
        historyFilter = historyFilter,
        recentRecords = recentRecords,
        lastUpdated = lastUpdated,
        lastRecordId = lastRecordId,
        onRecordClick = onRecordClick,
        onClearMonitorLog = onClearMonitorLog,
        allRecords = allRecords,
        mergedRecords = mergedRecords,
        recordCount = recordCount,
        filterTrain = filterTrain,
        filterRoute = filterRoute,
        filterDirection = filterDirection,
        mergeSettings = mergeSettings,
        onMergeSettingsChange = onMergeSettingsChange,
        onFilterChange = onFilterChange,
        onClearFilter = onClearFilter,
        onClearRecords = onClearRecords,
        onDeleteRecords = onDeleteRecords,
        deviceName = deviceName,
        onDeviceNameChange = onDeviceNameChange,
        onApplySettings = onApplySettings,
        appVersion = appVersion,
        locoInfoUtil = locoInfoUtil,
        trainTypeUtil = trainTypeUtil,
        historyEditMode = historyEditMode,
        historySelectedRecords = historySelectedRecords,
        historyExpandedStates = historyExpandedStates,
        historyMapViewStates = historyMapViewStates,
        historyScrollIndex = historyScrollIndex,
        historyScrollOffset = historyScrollOffset,
        onHistoryStateChange = onHistoryStateChange,
        settingsScrollPosition = settingsScrollPosition,
        onSettingsScrollPositionChange = onSettingsScrollPositionChange,
        mapCenter = mapCenter,
        mapZoom = mapZoom,
        railwayLayerVisible = railwayLayerVisible,
        onMapStateChange = onMapStateChange
    )
}
