/*
 * Acts as a function object that, applied to a `LazyListScope`, adds one lazy item per entry of
 * `filteredRecords`. Keys and content types come from helpers built over that same list. Each row
 * is a new `TrainListItemContent` given the shared selection, expansion, edit-mode, map and merge
 * state, then invoked with the item scope and index. The snapshot lists, maps and `MutableState`
 * are passed by reference, so every row reads and writes the same state objects.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.common.DeviceItemFactory
import app.common.RecordsItemBinder
import app.train.LocoInfoUtil
import app.train.TrainNumberMatcher
import app.transit.MergeSettings
import app.transit.TrainRecord

class RecordListContent(
    private val filteredRecords: List<Any>,
    private val selectedRecords: SnapshotStateList<TrainRecord>,
    private val expandedStates: SnapshotStateMap<String, Boolean>,
    private val stateHolder: TrainRecord?,
    private val viewModel: LocoInfoUtil,
    private val resourceProvider: TrainNumberMatcher,
    private val onRecordClick: (TrainRecord) -> Unit,
    private val isInEditMode: MutableState<Boolean>,
    private val mapViewStates: SnapshotStateMap<String, CardMapView>,
    private val dialogState: MergeSettings,
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        // The count, the key helper and the content-type helper all index the same
        // `filteredRecords`, so index n means the same entry in each. The keys must be unique,
        // because a lazy list rejects duplicate keys.
        listScope.items(
            count = filteredRecords.size,
            key = DeviceItemFactory(2, ItemKeyFunction(), filteredRecords),
            contentType = RecordsItemBinder(filteredRecords, 1),
            // Each row is drawn by TrainListItemContent
            itemContent = { index ->
                TrainListItemContent(
                    items = filteredRecords,
                    selectedIds = selectedRecords,
                    counts = expandedStates,
                    rootRecord = stateHolder,
                    settings = viewModel,
                    style = resourceProvider,
                    onClick = onRecordClick,
                    enabledState = isInEditMode,
                    mergedStates = mapViewStates,
                    mergeConfig = dialogState,
                )(this, index)
            }
        )
    }
}
