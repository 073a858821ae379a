/*
 * Builds a configured osmdroid MapView from a Context, for one group of history records. It sets
 * the base tiles and touch handling, then layers a railway tile overlay and a device-location
 * overlay, each of which can fail alone without stopping the build. It adds one marker per
 * positioned record, then picks the first viewport: a saved initialPosition, a fit to several
 * coordinates, or a single point. Scroll and zoom changes, and the single-point viewport, are sent
 * to onViewStateChange as CardMapView values, so a stored value can come back later as
 * initialPosition.
 */
package app.ui2

import android.content.Context
import android.graphics.Color
import app.transit.HistoryRecordGroup
import app.transit.TrainRecord
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.tileprovider.tilesource.XYTileSource
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.TilesOverlay
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay

class MapViewFactory(
    private val mergedRecord: HistoryRecordGroup,
    private val initialPosition: CardMapView?,
    private val validCoordinates: List<GeoPoint>,
    private val onViewStateChange: (CardMapView) -> Unit,
    private val latestRecord: TrainRecord
) : (Context) -> MapView {
    override fun invoke(context: Context): MapView {
        val mapView = MapView(context)
        mapView.setTileSource(TileSourceFactory.MAPNIK)
        mapView.setMultiTouchControls(true)
        // The built-in zoom buttons are hidden, so zooming is done by the multi-touch gestures
        // enabled above.
        mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER)
        mapView.setHorizontalMapRepetitionEnabled(false)
        mapView.setVerticalMapRepetitionEnabled(false)
        // Marks the Android view as holding transient state.
        mapView.setHasTransientState(true)
        mapView.setOnTouchListener(DisallowInterceptTouchListener())
        mapView.setTilesScaledToDpi(true)
        // The tile scale is screen density times 0.2, so a density of 3.0 gives a factor of 0.6.
        mapView.setTilesScaleFactor(context.getResources().getDisplayMetrics().density * 0.2f)
        mapView.setUseDataConnection(true)
        mapView.addMapListener(MapStateListener(mapView, onViewStateChange))
        // Railway tiles drawn on top of the base map
        try {
            // Serves zoom levels 8 to 16 as 256-pixel PNG tiles, spread over three mirror hosts.
            val tileSource = XYTileSource(
                "OpenRailwayMap",
                8,
                16,
                256,
                ".png",
                arrayOf(
                    "https://a.tiles.openrailwaymap.org/standard/",
                    "https://b.tiles.openrailwaymap.org/standard/",
                    "https://c.tiles.openrailwaymap.org/standard/"
                ),
                "© OpenRailwayMap contributors, © OpenStreetMap contributors"
            )
            val tileProvider = MapTileProviderBasic(context)
            tileProvider.setTileSource(tileSource)
            val tilesOverlay = TilesOverlay(tileProvider, context)
            // Transparent loading colors let the base map show through where railway tiles have
            // not arrived yet.
            tilesOverlay.setLoadingBackgroundColor(Color.TRANSPARENT)
            tilesOverlay.setLoadingLineColor(Color.TRANSPARENT)
            mapView.getOverlays().add(tilesOverlay)
        } catch (error: Exception) {
            // The error is only logged, and the map is built without the railway layer.
            error.printStackTrace()
        }
        try {
            val myLocationProvider = GpsMyLocationProvider(context)
            // Location updates are requested at most every 10 meters and every 1000 ms.
            myLocationProvider.setLocationUpdateMinDistance(10f)
            myLocationProvider.setLocationUpdateMinTime(1000L)
            val myLocationOverlay = MyLocationNewOverlay(myLocationProvider, mapView)
            myLocationOverlay.enableMyLocation()
            mapView.getOverlays().add(myLocationOverlay)
        } catch (error: Exception) {
            // The error is only logged, and the map is built without the location dot.
            error.printStackTrace()
        }
        mergedRecord.records.forEach { record ->
            val geoPoint = record.toGeoPoint()
            // Records without a position, or at 0/0, get no marker
            if (geoPoint == null || geoPoint.getLatitude() == 0.0 && geoPoint.getLongitude() == 0.0) {
                return@forEach
            }
            val details = record.toDisplayMap(false)
            val marker = Marker(mapView)
            marker.setPosition(geoPoint)
            // Rounds to four decimals, so 116.40739 becomes 116.4074.
            val latitudeText = java.lang.String.format("%.4f", geoPoint.getLatitude())
            val longitudeText = java.lang.String.format("%.4f", geoPoint.getLongitude())
            val snippet = latitudeText + "°N, " + longitudeText + "°E"
            // The title falls back to "列车" when the display map has no non-null "train" entry.
            val title = (details.get("train") as String?)?.toString() ?: "列车"
            marker.setTitle(title)
            marker.setSnippet(snippet)
            // The anchor is x 0.5 and y 0.0, so the info window hangs from the horizontal middle
            // of the marker's top edge.
            marker.setInfoWindowAnchor(0.5f, 0.0f)
            mapView.getOverlays().add(marker)
            // The match uses TrainRecord equality, and only the matching record's window opens
            // when the map is built.
            if (record == latestRecord) {
                marker.showInfoWindow()
            }
        }
        // A saved position takes priority over the coordinates and is not reported back to
        // onViewStateChange.
        if (initialPosition != null) {
            mapView.getController().setZoom(initialPosition.zoom)
            mapView.getController().setCenter(initialPosition.center)
        } else if (validCoordinates.size > 1) {
            // Fit all non-zero points once the view has been laid out
            val boundingBox = BoundingBox.fromGeoPoints(
                validCoordinates.filterNot { point ->
                    point.getLatitude() == 0.0 && point.getLongitude() == 0.0
                }
            )
            // The size check counts 0/0 points but the box leaves them out, so two points with one
            // at 0/0 give a box around a single point.
            mapView.addOnLayoutChangeListener(
                BoundingBoxZoomListener(mapView, boundingBox, onViewStateChange)
            )
        } else if (!validCoordinates.isEmpty()) {
            // This branch runs for exactly one coordinate and is not checked for 0/0. It uses zoom
            // 10 and reports the view at once.
            val center = validCoordinates.first()
            mapView.getController().setZoom(10.0)
            mapView.getController().setCenter(center)
            onViewStateChange(CardMapView(center, 10.0))
        }
        return mapView
    }
}
