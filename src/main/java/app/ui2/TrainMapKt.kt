/*
 * Shows train records as markers on an osmdroid map inside Compose, with an optional
 * OpenRailwayMap tile layer, a location overlay, a small toolbar and a detail dialog. MapScreen
 * builds the MapView once in the AndroidView factory and keeps it, the railway overlay and the
 * location overlay in remembered states. updateMarkers and setRailwayLayerVisible act on those
 * states from the records effect, the update pass and the toggle button. A marker click writes the
 * selected record and point into states, which makes MapScreen compose TrainMarkerDialog, and that
 * dialog lists the record through InfoSection and InfoSectionSimple. The map and location tracking
 * follow the host lifecycle through an observer that is added and removed with the composition.
 */
@file:JvmName("TrainMapKt")

package app.ui2

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.transit.TrainRecord
import kotlinx.coroutines.launch
import org.osmdroid.config.Configuration
import org.osmdroid.events.DelayedMapListener
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.tileprovider.tilesource.XYTileSource
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Overlay
import org.osmdroid.views.overlay.TilesOverlay
import org.osmdroid.views.overlay.infowindow.InfoWindow
import org.osmdroid.views.overlay.infowindow.MarkerInfoWindow
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay

/**
 * Renders a title above a card in which each pair becomes one "label: value" line, in list order;
 * an empty list leaves an empty padded card under the title.
 */
@Composable
internal fun InfoSection(title: String, items: List<Pair<String, String>>) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(bottom = 4.dp)
        )
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceVariant
            )
        ) {
            Column(modifier = Modifier.padding(12.dp)) {
                items.forEach { (label, value) ->
                    Text(
                        text = "$label: $value",
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
}

/**
 * Renders a title followed by the second element of each pair only; the labels are ignored, so
 * callers can pass any placeholder keys.
 */
@Composable
internal fun InfoSectionSimple(title: String, items: List<Pair<String, String>>) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium
        )
        items.forEach { (_, value) ->
            Text(
                text = value,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * initialCenter and zoom set the view only in the AndroidView factory, which runs once per
 * MapView, so later values do not move the map; zoom also stands in when the toggle reports state
 * before a map exists. onMapStateChange receives the centre as latitude to longitude, the zoom and
 * the railway flag.
 */
@Composable
fun MapScreen(
    records: List<TrainRecord>,
    onRefresh: () -> Unit = {},
    onPointSelected: (String) -> Unit = {},
    initialCenter: Pair<Double, Double>? = null,
    zoom: Double = 10.0,
    showRailwayLayer: Boolean = true,
    onMapStateChange: (Pair<Double, Double>?, Double, Boolean) -> Unit = { _, _, _ -> },
) {
    val ctx = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()

    // Keyed on Unit, so it runs once when MapScreen enters the composition; osmdroid sends this
    // user agent with its tile requests.
    LaunchedEffect(Unit) {
        Configuration.getInstance().userAgentValue = ctx.packageName
    }

    // only records with a known position are shown on the map
    val parsed = records.filter { it.toGeoPoint() != null }
    // Fallback centre, used when initialCenter is null and by the refresh button when no record
    // has a position.
    val pt = GeoPoint(39.0851, 117.2015)
    // Flips to true at the end of the factory, after mapViewState is set; it hides the progress
    // indicator and lets the records effect rebuild markers.
    val mapReady = remember { mutableStateOf(false) }
    // The MapView and its overlays are kept in states so the lifecycle observer, the toolbar
    // buttons and the helper functions can reach the single instance the factory builds; all stay
    // null until the factory runs.
    val mapViewState: MutableState<MapView?> = remember { mutableStateOf(null) }
    val railwayOverlay: MutableState<TilesOverlay?> = remember { mutableStateOf(null) }
    val myLocationOverlayState: MutableState<MyLocationNewOverlay?> = remember { mutableStateOf(null) }
    val markerOverlayState: MutableState<Overlay?> = remember { mutableStateOf(null) }
    // A marker click sets the flag, the record and the point; closing the dialog clears only the
    // flag, so the last selection stays until the next click.
    val showDetailDialog = remember { mutableStateOf(false) }
    val selectedRecord = remember { mutableStateOf<TrainRecord?>(null) }
    val selectedPoint = remember { mutableStateOf<GeoPoint?>(null) }
    // Starts from the caller's flag. Not keyed on it: the map listener below keeps this one state,
    // and the caller's flag only changes through what this screen reports.
    val railwayLayerVisible = remember { mutableStateOf(showRailwayLayer) }

    // update markers when records change
    LaunchedEffect(records) {
        // Before the factory has run there is no map; the first markers then come from the update
        // pass instead.
        if (mapReady.value) {
            updateMarkers(mapViewState, parsed, selectedRecord, selectedPoint, showDetailDialog)
        }
    }

    // Keyed on the lifecycle owner, so a new owner gets a new observer and the old one is removed
    // in onDispose.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // Resume and pause go to the MapView and to location tracking, so GPS updates stop
                // while the host is paused; both calls are skipped while the states are still
                // null.
                Lifecycle.Event.ON_RESUME -> {
                    mapViewState.value?.onResume()
                    myLocationOverlayState.value?.enableMyLocation()
                }
                Lifecycle.Event.ON_PAUSE -> {
                    mapViewState.value?.onPause()
                    myLocationOverlayState.value?.disableMyLocation()
                }
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        AndroidView(
            factory = { context ->
                MapView(context).also { map ->
                    map.setMultiTouchControls(true)
                    // Zoom and centre are taken from the parameters only here, once per MapView.
                    map.controller.setZoom(zoom)
                    map.controller.setCenter(initialCenter?.let { GeoPoint(it.first, it.second) } ?: pt)
                    // Railway tiles lie under the location dot and the markers; the update pass
                    // shows or hides them.
                    railwayOverlay.value = railwayTilesOverlay(context).also { map.overlays.add(it) }
                    // Location tracking starts at once, before any ON_RESUME arrives; from then on
                    // the observer stops and restarts it with the host.
                    val locationOverlay = MyLocationNewOverlay(GpsMyLocationProvider(context), map)
                    locationOverlay.enableMyLocation()
                    map.overlays.add(locationOverlay)
                    myLocationOverlayState.value = locationOverlay
                    // Centre, zoom and layer flag go out through onMapStateChange once a pan or zoom
                    // has settled for half a second.
                    map.addMapListener(DelayedMapListener(MapEventListener(map, onMapStateChange, railwayLayerVisible), 500))
                    // Both states are set last, so any code that sees mapReady as true also finds
                    // the map with its overlays in place.
                    mapViewState.value = map
                    mapReady.value = true
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = {
                coroutineScope.launch {
                    // The update pass can run again on later recompositions; each run rebuilds all
                    // markers from the current parsed list and reapplies the railway visibility
                    // from railwayLayerVisible.
                    updateMarkers(mapViewState, parsed, selectedRecord, selectedPoint, showDetailDialog)
                    setRailwayLayerVisible(railwayOverlay, mapViewState, isRailwayLayerOn(railwayLayerVisible))
                }
            }
        )

        // Shown until the factory has built the map.
        if (!mapReady.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp).align(Alignment.Center),
                strokeWidth = 2.dp
            )
        }

        // top-right: toolbar (my location, railway toggle, refresh)
        Column(
            modifier = Modifier.align(Alignment.TopEnd).padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Moves the camera to the location overlay's last fix; with no fix yet the click does
            // nothing.
            FloatingActionButton(
                onClick = {
                    myLocationOverlayState.value?.myLocation?.let { mapViewState.value?.controller?.animateTo(it) }
                },
                modifier = Modifier.size(40.dp),
                containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.9f),
                contentColor = MaterialTheme.colorScheme.onPrimaryContainer
            ) {
                Icon(Icons.Default.MyLocation, contentDescription = "My Location")
            }

            // The local flag, the overlay and the caller are all updated in one click. With no map
            // yet the centre is null and the zoom falls back to the parameter; for example, with
            // the layer on at zoom 12 a click reports (centre, 12.0, false).
            FloatingActionButton(
                onClick = {
                    val enable = !isRailwayLayerOn(railwayLayerVisible)
                    railwayLayerVisible.value = enable
                    setRailwayLayerVisible(railwayOverlay, mapViewState, enable)
                    val map = mapViewState.value
                    onMapStateChange(
                        map?.mapCenter?.let { it.latitude to it.longitude },
                        map?.zoomLevelDouble ?: zoom,
                        enable
                    )
                },
                modifier = Modifier.size(40.dp),
                containerColor = if (isRailwayLayerOn(railwayLayerVisible)) {
                    // Filled primary colours mark the layer as on, container colours as off; both
                    // colour choices read the same state.
                    MaterialTheme.colorScheme.primary.copy(alpha = 0.9f)
                } else {
                    MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.9f)
                },
                contentColor = if (railwayLayerVisible.value) {
                    MaterialTheme.colorScheme.onPrimary
                } else {
                    MaterialTheme.colorScheme.onPrimaryContainer
                }
            ) {
                Icon(Icons.Default.Layers, contentDescription = "Toggle Railway Layer")
            }

            // Recentres on the first positioned record of the list this composition holds, or on
            // the fallback point when none has a position; records that onRefresh brings in arrive
            // in a later composition.
            FloatingActionButton(
                onClick = {
                    onRefresh()
                    mapViewState.value?.controller?.animateTo(parsed.firstOrNull()?.toGeoPoint() ?: pt)
                },
                modifier = Modifier.size(40.dp),
                containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.9f),
                contentColor = MaterialTheme.colorScheme.onPrimaryContainer
            ) {
                Icon(Icons.Default.Refresh, contentDescription = "Refresh Map")
            }
        }

        // top-left: record count
        Surface(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(8.dp)
                .height(32.dp),
            shape = MaterialTheme.shapes.small,
            color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.9f)
        ) {
            // Counts only the records that have a position, not every record passed in.
            Text(
                text = "${parsed.size}条车次",
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.padding(horizontal = 8.dp),
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )
        }

        // train info dialog
        if (showDetailDialog.value && selectedRecord.value != null) {
            // The null check in the condition makes the assertion hold; the point may still be
            // null, and the dialog then leaves out the position section.
            val record = selectedRecord.value!!
            val geo = selectedPoint.value
            TrainMarkerDialog(record, geo) { showDetailDialog.value = false }
        }
    }
}

/**
 * The title is the display map's "train" value or a fixed fallback. The "train", "direction" and
 * "time" entries are dropped from the detail list, and the entries that remain keep the display
 * map's iteration order.
 */
@Composable
internal fun TrainMarkerDialog(record: TrainRecord, point: GeoPoint?, onDismiss: () -> Unit) {
    val info = record.toDisplayMap(false)
    val details = info.filterKeys { it !in setOf("train", "direction", "time") }
    val detailList = details.toList()
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text("关闭")
            }
        },
        title = {
            Text(text = info["train"]?.toString() ?: "列车")
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                InfoSection("列车信息", detailList)
                if (point != null) {
                    // Coordinates are rounded to four decimals, so 12.34567 becomes "12.3457°N";
                    // the "lat" and "lon" labels are dropped by InfoSectionSimple.
                    InfoSectionSimple(
                        "位置",
                        listOf(
                            "lat" to "${String.format("%.4f", point.latitude)}°N",
                            "lon" to "${String.format("%.4f", point.longitude)}°E"
                        )
                    )
                }
            }
        }
    )
}

/**
 * Reads the state's value, so a composable that calls it recomposes when the flag changes.
 */
internal fun isRailwayLayerOn(railwayLayerVisible: MutableState<Boolean>): Boolean = railwayLayerVisible.value

/**
 * Does nothing, not even the log, while the overlay state is still null.
 */
internal fun setRailwayLayerVisible(railwayOverlay: MutableState<TilesOverlay?>, mapViewState: MutableState<MapView?>, visible: Boolean) {
    railwayOverlay.value?.apply {
        // Disabling stops the overlay from drawing. The zero-alpha filter under SRC_IN also turns
        // any pixel it does draw fully transparent, and showing the layer clears the filter again.
        isEnabled = visible
        if (!visible) {
            setColorFilter(PorterDuffColorFilter(android.graphics.Color.argb(0, 255, 255, 255), PorterDuff.Mode.SRC_IN))
        } else {
            setColorFilter(null)
        }
        // Redraws the map at once instead of at the next pan or zoom.
        mapViewState.value?.invalidate()
        Log.d("MapScreen", "OpenRailwayMap layer ${if (visible) "shown" else "hidden"}")
    }
}

/**
 * Rebuilds every marker on each call instead of diffing, so repeated calls with the same list end
 * in the same set. Overlays that are not a Marker, such as the railway tiles and the location
 * overlay, stay in place. Does nothing while the map state is null.
 */
internal fun updateMarkers(
    mapViewState: MutableState<MapView?>,
    parsed: List<TrainRecord>,
    selectedRecord: MutableState<TrainRecord?>,
    selectedPoint: MutableState<GeoPoint?>,
    showDetailDialog: MutableState<Boolean>,
) {
    mapViewState.value?.let { map ->
        // Each marker has its own info window; those of the markers taken off close with them.
        InfoWindow.closeAllInfoWindowsOn(map)
        map.overlays.removeAll { it is Marker }
        parsed.forEach { record ->
            val point = record.toGeoPoint()
            // Records without a position are skipped here as well, even though MapScreen already
            // filters its list.
            if (point != null) {
                val marker = Marker(map).apply {
                    position = point
                    infoWindow = MarkerInfoWindow(org.osmdroid.library.R.layout.bonuspack_bubble, map)
                    // The icon's bottom centre sits on the position, and the info window anchor of
                    // 0.5, 0.0 places the bubble at the icon's top centre.
                    setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                    val trainName = record.toDisplayMap(false)["train"]?.toString() ?: "列车"
                    title = trainName
                    snippet = "${String.format("%.4f", point.latitude)}°N, ${String.format("%.4f", point.longitude)}°E"
                    setInfoWindowAnchor(0.5f, 0.0f)
                    // Returning true marks the click as handled, so osmdroid's default of toggling
                    // the info window does not run; the click opens the dialog through the three
                    // states instead.
                    setOnMarkerClickListener(object : Marker.OnMarkerClickListener {
                        override fun onMarkerClick(m: Marker?, mapView: MapView?): Boolean {
                            selectedRecord.value = record
                            selectedPoint.value = point
                            showDetailDialog.value = true
                            return true
                        }
                    })
                }
                map.overlays.add(marker)
                /**
                 * Every marker opens its bubble at once, so all train names and coordinates show
                 * together without a tap.
                 */
                marker.showInfoWindow()
            }
        }
        // One redraw after all markers are in place.
        map.invalidate()
    }
}

// OpenRailwayMap tiles (zoom 8 to 16, 256-pixel PNG, three hosts), built as MapViewFactory builds
// them for the record cards' maps.
private fun railwayTilesOverlay(context: Context): TilesOverlay {
    // Each call builds a new provider, so each map gets its own railway tile provider.
    val tileProvider = MapTileProviderBasic(context)
    tileProvider.setTileSource(
        XYTileSource(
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
    )
    return TilesOverlay(tileProvider, context).apply {
        // Transparent loading colours keep the base map visible while railway tiles load.
        setLoadingBackgroundColor(android.graphics.Color.TRANSPARENT)
        setLoadingLineColor(android.graphics.Color.TRANSPARENT)
    }
}
