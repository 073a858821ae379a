/*
 * Draws one lazy-list row, chosen by index, and picks the row's composable from the item's runtime
 * type. A TrainRecord goes to TrainRecordItem and a HistoryRecordGroup goes to
 * MergedTrainRecordItem; any other item draws nothing. Both branches share the selectedIds list
 * and the enabledState selection flag, and groups also look up their entry in mergedStates by
 * group key.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import app.transit.HistoryRecordGroup
import app.transit.MergeSettings
import app.transit.TrainRecord
import app.train.LocoInfoUtil
import app.train.TrainNumberMatcher

class TrainListItemContent(
    private val items: List<Any>,
    private val selectedIds: SnapshotStateList<TrainRecord>,
    private val counts: SnapshotStateMap<String, Boolean>,
    private val rootRecord: TrainRecord?,
    private val settings: LocoInfoUtil,
    private val style: TrainNumberMatcher,
    private val onClick: (TrainRecord) -> Unit,
    private val enabledState: MutableState<Boolean>,
    private val mergedStates: SnapshotStateMap<String, CardMapView>,
    private val mergeConfig: MergeSettings
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or this throws IndexOutOfBoundsException.
        val item = items[index]
        if (item is TrainRecord) {
            // This uses TrainRecord equality, so an equal record counts as selected even if it is
            // a different instance.
            val isSelected = selectedIds.contains(item)
            // Reading the value here subscribes this row, so it recomposes when selection mode
            // changes.
            val selectionMode = enabledState.value
            // Keyed on the list instance, so the handler is rebuilt only if a different list is
            // passed in. The 0 here is paired with 1 in the group branch.
            val toggle = remember(selectedIds) { 
                ToggleSelectionHandler(selectedIds, 0) 
            }
            val action = remember(enabledState, selectedIds) { 
                ItemActionLambda(0, selectedIds, enabledState) 
            }
            TrainRecordItem(item, isSelected, selectionMode, counts, rootRecord, settings, style, onClick, toggle, action, Modifier)
        } else if (item is HistoryRecordGroup) {
            val selectionMode = enabledState.value
            val key = item.groupKey
            // This is null when the group has no entry under its key.
            val groupState = mergedStates[key]
            // This is not remembered, so a new ItemActionLambda, given 2 and the group, is built
            // on every recomposition.
            val toggle = ItemActionLambda(2, mergedStates, item)
            val selectToggle = remember(selectedIds) { 
                ToggleSelectionHandler(selectedIds, 1) 
            }
            val selectAction = remember(enabledState, selectedIds) { 
                ItemActionLambda(1, selectedIds, enabledState) 
            }
            MergedTrainRecordItem(
                item, 
                counts, 
                settings, 
                style, 
                mergeConfig, 
                selectionMode, 
                selectedIds, 
                groupState, 
                toggle, 
                selectToggle, 
                selectAction, 
                Modifier
            )
        }
    }
}
