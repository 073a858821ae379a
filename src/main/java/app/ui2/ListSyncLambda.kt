/*
 * Reports a snapshot of the list to onUpdate, but only while selection mode is off. It sends the
 * set of record keys, copies of the two state maps, and the list's current scroll position.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.transit.TrainRecord

class ListSyncLambda(
    private val records: SnapshotStateList<TrainRecord>,
    private val onUpdate: (Boolean, Set<String>, Map<String, Boolean>, Map<String, CardMapView>, Int, Int) -> Unit,
    private val trainCounts: SnapshotStateMap<String, Boolean>,
    private val trainStates: SnapshotStateMap<String, CardMapView>,
    private val listState: LazyListState,
    private val enabledState: MutableState<Boolean>
) {
    operator fun invoke() {
        // Because this branch runs only when the flag is false, the first argument passed to
        // onUpdate is always false.
        if (!enabledState.value) {
            // Duplicate keys collapse in the set, so keys a, a, b give {a, b}, and an empty list
            // gives an empty set.
            val ids = records.map { it.uniqueKey }.toSet()
            onUpdate(
                enabledState.value,
                ids,
                trainCounts.toMap(),
                trainStates.toMap(),
                listState.firstVisibleItemIndex,
                listState.firstVisibleItemScrollOffset
            )
        }
    }
}
