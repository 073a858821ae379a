package app.ui2

import androidx.compose.runtime.MutableState
import app.transit.TrainRecord
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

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
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(cs: kotlinx.coroutines.CoroutineScope) {
        // When not visible nothing is refreshed, so the marker states keep whatever values the
        // last visible pass left.
        if (visible.value) {
            // expandedState holds the map view, the last three the selected record, its point and
            // the dialog flag (see updateMarkers).
            updateMarkers(expandedState as MutableState<MapView?>, items as List<TrainRecord>, selectedKey as MutableState<TrainRecord?>, filterState as MutableState<GeoPoint?>, sortState as MutableState<Boolean>)
        }
    }
}
