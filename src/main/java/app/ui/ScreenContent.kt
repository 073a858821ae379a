/*
 * Chooses and renders the screen for the selected bottom-bar tab inside the scaffold's padded
 * area. A ScreenContent is built with every value and callback that any of its screens might need,
 * then invoked with the padding. Only the branch for tabIndex runs, and it passes its share of
 * those fields on unchanged. The exception is the map, whose record list is flattened and whose
 * state callback is adapted. Tab 0 is the history list, 2 is settings and 3 is the map.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.train.LocoInfoUtil
import app.train.TrainNumberMatcher
import app.transit.HistoryRecordGroup
import app.transit.MergeSettings
import app.transit.TrainRecord
import app.ui2.CardMapView
import app.ui2.HistoryScreen
import app.ui2.MapScreen
import app.ui2.SettingsScreen
import java.util.Date

/**
 * This is a plain holder and is not remembered, so a fresh instance is made on each recomposition
 * of the caller. The fields are positional, so their order must match the call in MainContent.
 */
class ScreenContent(
    private val tabIndex: Int,
    private val records: List<Any>,
    private val selectedRecord: TrainRecord?,
    private val lastUpdated: Date?,
    private val lastRecordId: String?,
    private val locoInfoUtil: LocoInfoUtil,
    private val trainTypeUtil: TrainNumberMatcher,
    private val mergeSettings: MergeSettings,
    private val onClearRecords: () -> Unit,
    private val onRecordClick: (TrainRecord) -> Unit,
    private val onClearMonitorLog: () -> Unit,
    private val onDeleteRecords: (List<TrainRecord>) -> Unit,
    private val historyEditMode: Boolean,
    private val selectedRecords: Set<String>,
    private val expandedStates: Map<String, Boolean>,
    private val mapViewStates: Map<String, CardMapView>,
    private val historyScrollIndex: Int,
    private val historyScrollOffset: Int,
    private val onHistoryStateChange: (Boolean, Set<String>, Map<String, Boolean>, Map<String, CardMapView>, Int, Int) -> Unit,
    private val deviceName: String,
    private val onDeviceNameChange: (String) -> Unit,
    private val onApplySettings: () -> Unit,
    private val appVersion: String,
    private val onMergeSettingsChange: (MergeSettings) -> Unit,
    private val settingsScrollPosition: Int,
    private val onSettingsScrollPositionChange: (Int) -> Unit,
    private val deviceAddress: String?,
    private val searchOrderList: List<String>,
    private val onSpecifiedDeviceSelected: (String) -> Unit,
    private val isAutoConnectEnabled: Boolean,
    private val onAutoConnectEnabledChange: (Boolean) -> Unit,
    private val recentRecords: List<TrainRecord>,
    private val mapCenter: Pair<Double, Double>?,
    private val mapZoom: Double,
    private val railwayLayerVisible: Boolean,
    private val onMapStateChange: (Pair<Double, Double>, Double, Boolean) -> Unit,
) {
    // Any tabIndex other than 0, 2 or 3, including 1, matches no branch and leaves the box empty.
    @Composable
    operator fun invoke(paddingValues: PaddingValues){
        // Padding from the scaffold keeps each screen clear of the top and bottom bars.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // 主内容区
            when (tabIndex) {
                // History gets the scroll position only as an initial value. Edit mode, selection,
                // expansion, map views and scroll are reported through onStateChange and come back
                // as new fields on the next build.
                0 -> HistoryScreen(
                    records = records,
                    selectedRecord = selectedRecord,
                    lastUpdated = lastUpdated,
                    lastRecordId = lastRecordId,
                    locoInfoUtil = locoInfoUtil,
                    trainTypeUtil = trainTypeUtil,
                    mergeSettings = mergeSettings,
                    onClearLog = onClearRecords,
                    onRecordClick = onRecordClick,
                    onClearMonitorLog = onClearMonitorLog,
                    onDeleteRecords = onDeleteRecords,
                    editMode = historyEditMode,
                    selectedRecords = selectedRecords,
                    expandedStates = expandedStates,
                    mapViewStates = mapViewStates,
                    initialScrollIndex = historyScrollIndex,
                    initialScrollOffset = historyScrollOffset,
                    onStateChange = onHistoryStateChange
                )
                //没有实时监视页签
                2 -> SettingsScreen(
                    deviceName = deviceName,
                    onDeviceNameChange = onDeviceNameChange,
                    onSaveSettings = onApplySettings,
                    appVersion = appVersion,
                    mergeSettings = mergeSettings,
                    onMergeSettingsChange = onMergeSettingsChange,
                    initialScrollPosition = settingsScrollPosition,
                    onScrollPositionChange = onSettingsScrollPositionChange,
                    deviceAddress = deviceAddress,
                    searchOrderList = searchOrderList,
                    onSpecifiedDeviceSelected =onSpecifiedDeviceSelected,
                    isAutoConnectEnabled = isAutoConnectEnabled,
                    onAutoConnectEnabledChange = onAutoConnectEnabledChange
                )
                // The map takes a flat list of TrainRecord. Each TrainRecord is kept, each
                // HistoryRecordGroup contributes its own records, and anything else is dropped, so
                // [r1, group(r2, r3)] becomes [r1, r2, r3]. recentRecords is used only when
                // records is empty, so a non-empty list holding neither type leaves the map with
                // nothing. When both the reported centre and mapCenter are null, the whole update
                // is dropped, zoom and layer flag included.
                3 -> MapScreen(
                    records = if (records.isNotEmpty()) records.flatMap { record ->
                        when (record) {
                            is TrainRecord -> listOf(record)
                            is HistoryRecordGroup -> record.records
                            else -> emptyList()
                        }
                    } else recentRecords,
                    initialCenter = mapCenter,
                    zoom = mapZoom,
                    showRailwayLayer = railwayLayerVisible,
                    // MapScreen has no centre to report before its map exists; the saved one stands in.
                    onMapStateChange = { center, zoom, flag -> (center ?: mapCenter)?.let { onMapStateChange(it, zoom, flag) } }
                )
            }
        }
    }
}
