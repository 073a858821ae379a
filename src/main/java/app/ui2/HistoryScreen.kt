/*
 * Keeps the history tab's own Compose copies of edit mode, selection, expanded cards, card map
 * views and scroll position, seeds them from the saved values, and reports changes through
 * onStateChange. records mixes single TrainRecord items with HistoryRecordGroup groups. The
 * selection holds TrainRecord objects, while the saved form holds their uniqueKey strings.
 * RecordListContent builds the rows from the same mutable collections, so taps inside cards change
 * them, and the effects below each watch one slice of that state.
 */
package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.train.LocoInfoUtil
import app.train.TrainNumberMatcher
import app.transit.HistoryRecordGroup
import app.transit.MergeSettings
import app.transit.TrainRecord
import java.util.Date

/**
 * The history tab: records and merged groups, newest first. editMode is the saved multi-select
 * flag, initialScrollIndex and initialScrollOffset the saved first visible item and its offset.
 * Edit mode, selection, expanded cards, card map views and the scroll position go back through
 * onStateChange.
 */
@Composable
fun HistoryScreen(
    records: List<Any>,
    selectedRecord: TrainRecord?,
    lastUpdated: Date?,
    lastRecordId: String?,
    locoInfoUtil: LocoInfoUtil,
    trainTypeUtil: TrainNumberMatcher,
    mergeSettings: MergeSettings,
    onClearLog: () -> Unit,
    onRecordClick: (TrainRecord) -> Unit,
    onClearMonitorLog: () -> Unit,
    onDeleteRecords: (List<TrainRecord>) -> Unit,
    editMode: Boolean,
    selectedRecords: Set<String>,
    expandedStates: Map<String, Boolean>,
    mapViewStates: Map<String, CardMapView>,
    initialScrollIndex: Int,
    initialScrollOffset: Int,
    onStateChange: (Boolean, Set<String>, Map<String, Boolean>, Map<String, CardMapView>, Int, Int) -> Unit,
) {
    // remember has no key, so editMode is read only on first composition; later changes reach
    // isInEditMode through the first LaunchedEffect.
    val isInEditMode = remember { mutableStateOf(editMode) }
    // Starts empty even when selectedRecords is not; the first effect fills it once records are
    // present that carry those keys.
    val selectedList = remember { mutableStateListOf<TrainRecord>() }
    val expandedMap = remember { mutableStateMapOf<String, Boolean>().apply { putAll(expandedStates) } }
    val mapViewMap = remember { mutableStateMapOf<String, CardMapView>().apply { putAll(mapViewStates) } }
    val listState = rememberLazyListState(initialScrollIndex, initialScrollOffset)
    val isScrolling = remember { mutableStateOf(false) }
    // True when the saved first item is index 0 scrolled by at most 100 px: index 0 with offset 80
    // gives true, while index 0 with offset 150 or index 1 with offset 0 gives false.
    val atTop = remember { mutableStateOf(initialScrollIndex == 0 && initialScrollOffset <= 100) }

    // The saved edit mode and selection rule: the top bar leaves multi-select and deletes through
    // them, so the local state follows when they change.
    LaunchedEffect(editMode, selectedRecords, records) {
        isInEditMode.value = editMode
        // Rebuilds only when the key sets differ, so a records change that leaves the selection
        // intact does not clear the list and restart the selection effects.
        if (selectedList.map { it.uniqueKey }.toSet() != selectedRecords) {
            // Groups are flattened so a saved key can match a record inside a merged group; keys
            // with no matching record are dropped from the rebuilt selection.
            val all = records.flatMap { item ->
                when (item) {
                    is TrainRecord -> listOf(item)
                    is HistoryRecordGroup -> item.records
                    else -> emptyList()
                }
            }
            selectedList.clear()
            selectedList.addAll(all.filter { selectedRecords.contains(it.uniqueKey) })
        }
    }
    // In multi-select each change of the selection is reported, so the top bar counts it. Both
    // this and the next effect wait for the records (loaded after the screen first shows), so a
    // saved selection is not dropped before its records are there.
    LaunchedEffect(isInEditMode.value, selectedList.toList()) {
        // The effect key is a copy because the state list object itself never changes; copies
        // compare by content, so any add or remove restarts this effect.
        if (isInEditMode.value && records.isNotEmpty()) {
            onStateChange(
                true,
                selectedList.map { it.uniqueKey }.toSet(),
                expandedMap.toMap(),
                mapViewMap.toMap(),
                listState.firstVisibleItemIndex,
                listState.firstVisibleItemScrollOffset
            )
        }
    }
    // An emptied selection leaves multi-select.
    LaunchedEffect(selectedList.size) {
        if (records.isNotEmpty()) {
            // Keyed on the size only, so swapping one selected record for another does not rerun
            // it; the helper is built and then run with this coroutine scope.
            ScrollRestoreEffect(selectedList, onStateChange, expandedMap, mapViewMap, listState, isInEditMode)(this)
        }
    }
    // Expanded cards and card map views are reported as they change, the scroll position once it
    // has rested for 50 ms.
    LaunchedEffect(expandedMap.toMap(), mapViewMap.toMap()) {
        ListSyncLambda(selectedList, onStateChange, expandedMap, mapViewMap, listState, isInEditMode)()
    }
    LaunchedEffect(listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset) {
        // Every scroll frame changes a key, which cancels the previous run before it finishes, so
        // only the run started after the list stops gets through its wait.
        TrainListSyncLambda(selectedList, onStateChange, expandedMap, mapViewMap, listState, isInEditMode)()
    }
    // A new record scrolls the list to the top when it was at the top before.
    LaunchedEffect(listState.isScrollInProgress) {
        isScrolling.value = listState.isScrollInProgress
    }
    LaunchedEffect(listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset, isScrolling.value) {
        // Also keyed on isScrolling, so atTop is recomputed when a scroll ends, not only while the
        // position moves.
        UpdateAtTopState(records, listState, isScrolling, atTop)(this)
    }
    LaunchedEffect(lastUpdated) {
        // A null lastUpdated is passed as 0; the effect reruns when the timestamp changes.
        ScrollToTopEffect(lastUpdated?.time ?: 0L, records, listState, isScrolling, atTop)(this)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        if (records.isEmpty()) {
            Text(
                text = "暂无记录",
                modifier = Modifier.align(Alignment.Center),
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(vertical = 8.dp),
                content = RecordListContent(
                    records,
                    selectedList,
                    expandedMap,
                    selectedRecord,
                    locoInfoUtil,
                    trainTypeUtil,
                    onRecordClick,
                    isInEditMode,
                    mapViewMap,
                    mergeSettings
                )
            )
        }
    }
}
