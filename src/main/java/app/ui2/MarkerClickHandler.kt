/*
 * Handles a tap on a map marker by publishing that marker's record and point to shared state, and
 * by setting the flag that shows the detail dialog at that point.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.transit.TrainRecord
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

internal class MarkerClickHandler(
    val record: TrainRecord,
    val point: GeoPoint,
    val selectedRecord: MutableState<TrainRecord?>,
    val dialogPosition: MutableState<GeoPoint?>,
    val showDetailDialog: MutableState<Boolean>,
) : org.osmdroid.views.overlay.Marker.OnMarkerClickListener {
    override fun onMarkerClick(marker: org.osmdroid.views.overlay.Marker, mapView: MapView): Boolean {
        selectedRecord.value = record
        dialogPosition.value = point
        showDetailDialog.value = true
        // Returning true tells the marker that the tap was handled.
        return true
    }
}
