package app.ui2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.common.DeviceItemFactory
import app.common.RecordsItemBinder
import app.train.LocoInfoUtil
import app.train.TrainNumberMatcher
import app.transit.MergeSettings
import app.transit.TrainRecord

/**
 * Row factory for a lazy list. It holds every piece of state a row needs, so the list block itself
 * captures nothing else.
 */
class RecordListContent(
    private val filteredRecords: List<TrainRecord>,
    private val selectedRecords: SnapshotStateList<TrainRecord>,
    private val expandedStates: SnapshotStateMap<*, *>,
    private val stateHolder: TrainRecord,
    private val viewModel: LocoInfoUtil,
    private val resourceProvider: TrainNumberMatcher,
    private val onRecordClick: (TrainRecord) -> Unit,
    private val isInEditMode: MutableState<Boolean>,
    private val mapViewStates: SnapshotStateMap<*, *>,
    private val dialogState: MergeSettings,
) : Function1<LazyListScope, Unit> {
    /**
     * Needed for the cast of the composableLambdaInstance result to the typed item-content lambda.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(listScope: LazyListScope) {
        // The count is taken from filteredRecords, so key, contentType and itemContent only ever
        // see indices 0 until size. All three read the same list, so the keys and contents stay
        // aligned.
        listScope.items(
            count = filteredRecords.size,
            key = DeviceItemFactory(2, ItemKeyFunction(), filteredRecords),
            contentType = RecordsItemBinder(filteredRecords, 1),
            // Each row is drawn by TrainListItemContent, wrapped as a restartable composable lambda
            itemContent = composableLambdaInstance(
                -1091073711,
                true,
                TrainListItemContent(
                    filteredRecords = filteredRecords,
                    selectedRecords = selectedRecords,
                    expandedStates = expandedStates,
                    stateHolder = stateHolder,
                    viewModel = viewModel,
                    resourceProvider = resourceProvider,
                    onRecordClick = onRecordClick,
                    isInEditMode = isInEditMode,
                    mapViewStates = mapViewStates,
                    dialogState = dialogState,
                )
            ) as @Composable LazyItemScope.(Int) -> Unit
        )
    }
}
