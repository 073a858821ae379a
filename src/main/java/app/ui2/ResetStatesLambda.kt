package app.ui2

/**
 * Suspend callback that refreshes the marker states when [visible] is true.
 */
class ResetStatesLambda(
    private val visible: androidx.compose.runtime.MutableState<Boolean>,
    private val expandedState: androidx.compose.runtime.MutableState<*>,
    private val items: java.util.ArrayList<*>,
    private val selectedKey: androidx.compose.runtime.MutableState<*>,
    private val filterState: androidx.compose.runtime.MutableState<*>,
    private val sortState: androidx.compose.runtime.MutableState<*>,
) {
    suspend operator fun invoke(cs: kotlinx.coroutines.CoroutineScope) {
        // When not visible nothing is refreshed, so the marker states keep whatever values the
        // last visible pass left.
        if (visible.value) {
            updateMarkerStates(expandedState, items, selectedKey, filterState, sortState)
        }
    }
}
