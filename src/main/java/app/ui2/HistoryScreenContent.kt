package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.train.LocoInfoUtil
import app.train.TrainNumberMatcher
import app.transit.MergeSettings
import app.transit.TrainRecord
import java.util.Date

// Recomposes the history screen with the arguments it was first called with.
class HistoryScreenContent(
    val records: List<*>,
    val selectedRecord: TrainRecord?,
    val startDate: Date,
    val filterText: String,
    val filter: LocoInfoUtil,
    val sortOrder: TrainNumberMatcher,
    val settings: MergeSettings?,
    val onDismiss: () -> Unit,
    val onSelectRecord: (Any?) -> Unit,
    val onClear: () -> Unit,
    val onFilterChange: (Any?) -> Unit,
    val isLoading: Boolean,
    val selectedIds: Set<Any?>,
    val expandedStates: Map<String, Boolean>,
    val collapsedStates: Map<String, Boolean>,
    val listPadding: Int,
    val listSpacing: Int,
    val onSaveState: (Boolean, Set<*>, Map<*, *>, Map<*, *>, Int, Int) -> Unit,
    val changed: Int,
    val changed1: Int,
    val default: Int,
) : (Composer, Int) -> Unit {
    /**
     * The force argument is unused. Setting bit 0 of the first changed mask makes HistoryScreen
     * recompose instead of skipping, while changed1 and default pass through unaltered.
     */
    override fun invoke(composer: Composer, force: Int) {
        // Arguments are positional, so their order must match the HistoryScreen parameter list
        // exactly, followed by the composer and the three flag values.
        HistoryScreens.HistoryScreen(
            records,
            selectedRecord,
            startDate,
            filterText,
            filter,
            sortOrder,
            settings,
            onDismiss,
            onSelectRecord,
            onClear,
            onFilterChange,
            isLoading,
            selectedIds,
            expandedStates,
            collapsedStates,
            listPadding,
            listSpacing,
            onSaveState,
            composer,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1),
            default,
        )
    }
}
