/*
 * Does the same as ListSyncLambda, but suspends for a short pause before reporting. It returns at
 * once if selection mode is on, otherwise it collects the keys, waits 50 ms, and calls onUpdate.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.transit.TrainRecord
import kotlinx.coroutines.delay

class TrainListSyncLambda(
    private val records: SnapshotStateList<TrainRecord>,
    private val onUpdate: (Boolean, Set<String>, Map<String, Boolean>, Map<String, CardMapView>, Int, Int) -> Unit,
    private val trainCounts: SnapshotStateMap<String, Boolean>,
    private val trainStates: SnapshotStateMap<String, CardMapView>,
    private val listState: LazyListState,
    private val enabledState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        if (enabledState.value)
            return
        // The keys are taken before the delay, while the flag, the map copies and the scroll
        // position are read after it.
        val ids = records.map { it.uniqueKey }.toSet()
        // If the coroutine is cancelled during this cancellable delay, onUpdate is never called.
        // The flag passed on may be true if selection mode turned on in the meantime.
        delay(50)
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
