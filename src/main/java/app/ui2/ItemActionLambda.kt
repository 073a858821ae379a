/*
 * One callable type serves several card callbacks. kind decides how target, argument and the
 * invoked value are cast, so the caller must pass matching types or a cast fails with
 * ClassCastException.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.transit.HistoryRecordGroup
import app.transit.TrainRecord

/**
 * Kinds 0 (a record) and 1 (a merged group): a long press turns multi-select on and selects the
 * record passed in. Kind 2 keeps a merged group's map view state under its group key.
 */
class ItemActionLambda(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        // Any kind other than 2 takes the selection branch.
        when (kind) {
            2 -> {
                val mapStates = target as SnapshotStateMap<String, CardMapView>
                val group = argument as HistoryRecordGroup
                mapStates[group.groupKey] = value as CardMapView
            }
            else -> {
                val selected = target as SnapshotStateList<TrainRecord>
                val editMode = argument as MutableState<Boolean>
                val record = value as TrainRecord
                editMode.value = true
                // The check keeps repeated long presses from adding the same record twice;
                // contains compares with equals.
                if (!selected.contains(record)) {
                    selected.add(record)
                }
            }
        }
    }
}
