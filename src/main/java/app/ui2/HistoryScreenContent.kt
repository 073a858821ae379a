package app.ui2

import androidx.compose.runtime.Composable
import app.train.LocoInfoUtil
import app.train.TrainNumberMatcher
import app.transit.MergeSettings
import app.transit.TrainRecord
import java.util.Date

// Recomposes the history screen with the arguments it was first called with.
class HistoryScreenContent(
    val records: List<Any>,
    val selectedRecord: TrainRecord?,
    val startDate: Date?,
    val filterText: String?,
    val filter: LocoInfoUtil,
    val sortOrder: TrainNumberMatcher,
    val settings: MergeSettings,
    val onDismiss: () -> Unit,
    val onSelectRecord: (TrainRecord) -> Unit,
    val onClear: () -> Unit,
    val onFilterChange: (List<TrainRecord>) -> Unit,
    val isLoading: Boolean,
    val selectedIds: Set<String>,
    val expandedStates: Map<String, Boolean>,
    val collapsedStates: Map<String, CardMapView>,
    val listPadding: Int,
    val listSpacing: Int,
    val onSaveState: (Boolean, Set<String>, Map<String, Boolean>, Map<String, CardMapView>, Int, Int) -> Unit,
    val changed: Int,
    val changed1: Int,
    val default: Int,
) {
    /**
     * The changed masks and defaults are left to the Compose compiler, which passes its own when
     * it calls HistoryScreen.
     */
    @Composable
    operator fun invoke() {
        // Arguments are positional, so their order must match the HistoryScreen parameter list
        // exactly.
        HistoryScreen(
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
        )
    }
}
