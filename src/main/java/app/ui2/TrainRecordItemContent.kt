package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.train.LocoInfoUtil
import app.train.TrainNumberMatcher
import app.transit.TrainRecord

// Recomposes a single record item with the arguments it was first called with.
class TrainRecordItemContent(
    val record: TrainRecord,
    val isSelected: Boolean,
    val isInEditMode: Boolean,
    val expandedStatesMap: MutableMap<String, Boolean>,
    val otherRecord: TrainRecord?,
    val filter: LocoInfoUtil,
    val sortOrder: TrainNumberMatcher,
    val onRecordClick: (TrainRecord) -> Unit,
    val onToggleSelection: (TrainRecord) -> Unit,
    val onLongClick: (TrainRecord) -> Unit,
    val modifier: Modifier,
    val changed: Int,
    val changed1: Int,
    val default: Int,
) {
    /**
     * The changed masks and defaults are left to the Compose compiler, which passes its own when
     * it calls TrainRecordItem.
     */
    @Composable
    operator fun invoke() {
        // These positional arguments must keep TrainRecordItem's parameter order.
        TrainRecordItem(
            record,
            isSelected,
            isInEditMode,
            expandedStatesMap,
            otherRecord,
            filter,
            sortOrder,
            onRecordClick,
            onToggleSelection,
            onLongClick,
            modifier,
        )
    }
}
