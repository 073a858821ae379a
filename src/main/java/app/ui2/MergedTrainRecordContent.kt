/*
 * Holds every argument needed to draw a merged group of train records and passes them to
 * MergedTrainRecordItem when invoked inside composition. The references are fixed at construction,
 * so between calls only the contents of mutable objects can change, such as the expanded-state
 * map.
 */
package app.ui2

/**
 * Composable call of [MergedTrainRecordItem] with the captured arguments.
 */
class MergedTrainRecordContent(
    private val mergedRecord: app.transit.HistoryRecordGroup,
    private val expandedStates: MutableMap<String, Boolean>,
    private val viewState: app.train.LocoInfoUtil,
    private val layoutState: app.train.TrainNumberMatcher,
    private val recordStyle: app.transit.MergeSettings,
    private val highlighted: Boolean,
    private val records: List<app.transit.TrainRecord>,
    private val groupState: CardMapView?,
    private val onMapViewStateChange: (CardMapView) -> Unit,
    private val onSelect: (app.transit.TrainRecord) -> Unit,
    private val onToggle: (app.transit.TrainRecord) -> Unit,
    private val modifier: androidx.compose.ui.Modifier
) {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        // The arguments are passed by position, so their order must match MergedTrainRecordItem's
        // parameter list exactly.
        MergedTrainRecordItem(
            mergedRecord,
            expandedStates,
            viewState,
            layoutState,
            recordStyle,
            highlighted,
            records,
            groupState,
            onMapViewStateChange,
            onSelect,
            onToggle,
            modifier
        )
    }
}
