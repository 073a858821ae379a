package app.ui2

/**
 * Suspend callback that refreshes the marker states and then applies the map state.
 */
class RecordStateLambda(
    private val visible: androidx.compose.runtime.MutableState<Boolean>,
    private val items: java.util.ArrayList<*>,
    private val selection: androidx.compose.runtime.MutableState<*>,
    private val filter: androidx.compose.runtime.MutableState<*>,
    private val sort: androidx.compose.runtime.MutableState<*>,
    private val expandedFlag: androidx.compose.runtime.MutableState<Boolean>,
    private val mapState: androidx.compose.runtime.MutableState<Boolean>,
) {
    suspend operator fun invoke(cs: kotlinx.coroutines.CoroutineScope) {
        // Runs with no visibility check, unlike ResetStatesLambda. Marker states are refreshed
        // before the switch is read and the map state is applied.
        updateMarkerStates(visible, items, selection, filter, sort)
        val isOn = isSwitchOn(expandedFlag)
        applyMapState(mapState, visible, isOn)
    }
}
