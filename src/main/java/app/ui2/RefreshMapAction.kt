/*
 * Moves the map camera on demand and then notifies the caller. It uses the same source order as
 * the initial placement, but sets an explicit zoom for each source.
 */
package app.ui2

import android.util.Log
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState
import app.transit.TrainRecord
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay

// Recenters the map on the GPS fix, else the last record, else the default position
internal class RefreshMapAction(
    val mapViewRef: MutableState<MapView?>,
    val onRefreshed: () -> Unit,
    val myLocationOverlayRef: MutableState<MyLocationNewOverlay?>,
    val columnScope: ColumnScope,
    val validRecords: ArrayList<TrainRecord>,
    val defaultPosition: GeoPoint,
) : Function0<Unit> {
    override fun invoke() {
        // With no map yet, nothing moves, but onRefreshed is still called below.
        mapViewRef.value?.let { mapView ->
            val myLocationOverlay = myLocationOverlayRef.value
            val myLocation = myLocationOverlay?.myLocation
            when {
                // Both the overlay and its fix are required. For example, an overlay that has no
                // fix falls through to the records and ends at zoom 12.
                myLocationOverlay != null && myLocation != null -> {
                    mapView.controller.setCenter(myLocation)
                    mapView.controller.setZoom(15.0)
                    Log.d("MapScreen", "Refresh button: GPS position used")
                }
                validRecords.isNotEmpty() -> {
                    val lastRecord = validRecords.lastOrNull()
                    // Only the last record is tried. If it has no point, the camera stays put and
                    // nothing is logged.
                    lastRecord?.toGeoPoint()?.let { lastPoint ->
                        mapView.controller.setCenter(lastPoint)
                        mapView.controller.setZoom(12.0)
                        Log.d("MapScreen", "Refresh button: last record position used")
                    }
                }
                else -> {
                    // Zoom 10 is wider than the record case at 12 and the GPS case at 15.
                    mapView.controller.setCenter(defaultPosition)
                    mapView.controller.setZoom(10.0)
                    Log.d("MapScreen", "Refresh button: default position used")
                }
            }
        }
        // Runs after the branch whether or not the map moved.
        onRefreshed()
    }
}
