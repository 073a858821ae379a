/*
 * Turns each osmdroid scroll or zoom event into a CardMapView of the map's current center and
 * zoom, and passes it to the callback.
 */
package app.ui2

import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

class MapStateListener(
    private val mapView: MapView,
    private val onMapChange: (CardMapView) -> Unit
) : MapListener {
    override fun onScroll(event: ScrollEvent): Boolean {
        // Reads the live map rather than the event, so the snapshot holds the position after the
        // move.
        val updated = CardMapView(mapView.getMapCenter() as GeoPoint, mapView.getZoomLevelDouble())
        onMapChange(updated)
        return true
    }

    override fun onZoom(event: ZoomEvent): Boolean {
        val updated = CardMapView(mapView.getMapCenter() as GeoPoint, mapView.getZoomLevelDouble())
        onMapChange(updated)
        return true
    }
}
