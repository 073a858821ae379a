package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.train.LocoInfoUtil
import app.train.TrainNumberMatcher
import app.transit.TrainRecord

// Recomposes a single record item with the arguments it was first called with.
class TrainRecordItemContent(
    val record: TrainRecord,
    val isSelected: Boolean,
    val isExpanded: Boolean,
    val expandedStatesMap: Map<String, Boolean>,
    val otherRecord: TrainRecord?,
    val filter: LocoInfoUtil,
    val sortOrder: TrainNumberMatcher,
    val onRecordClick: (String) -> Unit,
    val onToggleSelection: (String) -> Unit,
    val onLongClick: (String) -> Unit,
    val modifier: Modifier,
    val changed: Int,
    val changed1: Int,
    val default: Int,
) : (Composer, Int) -> Unit {
    /**
     * The force argument is unused. OR-ing 1 into the first changed mask forces TrainRecordItem to
     * recompose, and the other masks pass through.
     */
    override fun invoke(composer: Composer, force: Int) {
        // These positional arguments must keep TrainRecordItem's parameter order, with the
        // composer and flag values last.
        HistoryScreens.TrainRecordItem(
            record,
            isSelected,
            isExpanded,
            expandedStatesMap,
            otherRecord,
            filter,
            sortOrder,
            onRecordClick,
            onToggleSelection,
            onLongClick,
            modifier,
            composer,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1),
            default,
        )
    }
}
