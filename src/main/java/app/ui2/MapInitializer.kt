/*
 * Decides where the map camera starts, and refreshes the current location state on every run that
 * has a GPS fix. Centering happens only while isMapInitialized is false and pair is null, so once
 * the map has been placed, further runs just update currentLocation. The fallback order is the GPS
 * fix at zoom 15, then the last valid record at zoom 12, then the default position with the zoom
 * left unchanged.
 */
package app.ui2

import android.util.Log
import androidx.compose.runtime.MutableState
import app.transit.TrainRecord
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay

// Stores the current GPS fix and centers the map once: GPS fix first, else the last record, else the default position
internal class MapInitializer(
    val myLocationOverlay: MyLocationNewOverlay,
    val pair: Pair<*, *>?,
    val validRecords: ArrayList<TrainRecord>,
    val mapView: MapView,
    val defaultPosition: GeoPoint,
    val currentLocation: MutableState<GeoPoint?>,
    val isMapInitialized: MutableState<Boolean>,
) : Runnable {
    override fun run() {
        try {
            // myLocation is null until the overlay has a fix, and a null value sends the run to
            // the fallback branch.
            val myLocation = myLocationOverlay.myLocation
            if (myLocation != null) {
                currentLocation.value = GeoPoint(myLocation.latitude, myLocation.longitude)
                if (!isMapInitialized.value && pair == null) {
                    mapView.controller.setCenter(myLocation)
                    mapView.controller.setZoom(15.0)
                    isMapInitialized.value = true
                    Log.d("MapScreen", "Map initialized with GPS position: $myLocation")
                }
            } else if (!isMapInitialized.value && pair == null) {
                if (validRecords.isNotEmpty()) {
                    val lastRecord = validRecords.lastOrNull()
                    // If the last record yields no point, isMapInitialized stays false, so a later
                    // run can try again.
                    lastRecord?.toGeoPoint()?.let { lastPoint ->
                        mapView.controller.setCenter(lastPoint)
                        mapView.controller.setZoom(12.0)
                        isMapInitialized.value = true
                        Log.d("MapScreen", "Map initialized with last record position: $lastPoint")
                    }
                } else {
                    // The default position sets no zoom, so the map keeps whatever zoom it already
                    // had.
                    mapView.controller.setCenter(defaultPosition)
                    isMapInitialized.value = true
                }
            }
        } catch (e: Exception) {
            // On any failure the same record-then-default fallback is applied, so the map still
            // gets an initial center unless pair is set or the map was already placed.
            e.printStackTrace()
            if (!isMapInitialized.value && pair == null) {
                if (validRecords.isNotEmpty()) {
                    val lastRecord = validRecords.lastOrNull()
                    lastRecord?.toGeoPoint()?.let { lastPoint ->
                        mapView.controller.setCenter(lastPoint)
                        mapView.controller.setZoom(12.0)
                        isMapInitialized.value = true
                        Log.d("MapScreen", "Map fallback to last record position: $lastPoint")
                    }
                } else {
                    mapView.controller.setCenter(defaultPosition)
                    isMapInitialized.value = true
                }
            }
        }
    }
}
