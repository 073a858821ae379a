/*
 * A coroutine effect that, once the record list is empty and a restore is still pending, clears
 * the flag and hands onRestore the list's current state.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.CoroutineScope

class ScrollRestoreEffect(
    val records: SnapshotStateList<*>,
    val onRestore: (Boolean, Set<String>, Map<String, Boolean>, Map<String, CardMapView>, Int, Int) -> Unit,
    val expandedStates: SnapshotStateMap<String, Boolean>,
    val collapsedStates: SnapshotStateMap<String, CardMapView>,
    val listState: LazyListState,
    val restorePending: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Once the list is empty, leave selection mode and report the current state
        if (records.isEmpty()) {
            // Clearing restorePending before the call means later runs on an empty list skip
            // onRestore, so it fires once per pending flag.
            if (restorePending.value) {
                restorePending.value = false
                // toMap copies both maps, so later state changes do not alter what the callback
                // received.
                onRestore(
                    false,
                    emptySet(),
                    expandedStates.toMap(),
                    collapsedStates.toMap(),
                    listState.firstVisibleItemIndex,
                    listState.firstVisibleItemScrollOffset,
                )
            }
        }
    }
}
