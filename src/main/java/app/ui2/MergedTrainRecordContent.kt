package app.ui2

/**
 * Composable call of [MergedTrainRecordItem] with the captured arguments.
 */
class MergedTrainRecordContent(
    private val mergedRecord: app.transit.HistoryRecordGroup,
    private val expandedStates: Map<*, *>,
    private val viewState: app.train.LocoInfoUtil,
    private val layoutState: app.train.TrainNumberMatcher,
    private val recordStyle: app.transit.MergeSettings,
    private val highlighted: Boolean,
    private val records: List<*>,
    private val groupState: TrainStatus,
    private val onMapViewStateChange: (Any) -> Unit,
    private val onSelect: (Any) -> Unit,
    private val onToggle: (Any) -> Unit,
    private val modifier: androidx.compose.ui.Modifier
) {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        // Arguments are passed by position. The three callbacks share one type, so swapping two of
        // them would still compile but wire the wrong handler.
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
