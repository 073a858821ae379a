package app.ui2

import androidx.compose.runtime.MutableState
import app.transit.TrainRecord
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.TilesOverlay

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
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(cs: kotlinx.coroutines.CoroutineScope) {
        // Runs with no visibility check, unlike ResetStatesLambda. Marker states are refreshed
        // before the switch is read and the map state is applied.
        // visible holds the map view, selection/filter/sort the selected record, its point and the
        // dialog flag, and mapState the railway overlay (see updateMarkers and setRailwayLayerVisible).
        updateMarkers(visible as MutableState<MapView?>, items as List<TrainRecord>, selection as MutableState<TrainRecord?>, filter as MutableState<GeoPoint?>, sort as MutableState<Boolean>)
        val isOn = isRailwayLayerOn(expandedFlag)
        setRailwayLayerVisible(mapState as MutableState<TilesOverlay?>, visible as MutableState<MapView?>, isOn)
    }
}
