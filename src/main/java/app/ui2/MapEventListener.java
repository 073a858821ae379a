/*
 * Listens for osmdroid scroll and zoom events and forwards each one to a three-argument callback,
 * built from the map's live state.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;

import kotlin.Pair;
import kotlin.jvm.functions.Function3;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.views.MapView;

/**
 * Reports the map's current centre, zoom level and railway-layer flag to the callback. Scrolling and
 * zooming send the same payload.
 */
public final class MapEventListener implements MapListener {
    public final MutableState followState;
    public final Function3 onMapChanged;
    public final MapView mapView;

    public MapEventListener(MapView mapView, Function3 function3, MutableState mutableState) {
        this.mapView = mapView;
        this.onMapChanged = function3;
        this.followState = mutableState;
    }

    @Override
    public final boolean onScroll(ScrollEvent scrollEvent) {
        MapView mapView = this.mapView;
        IGeoPoint mapCenter = mapView.getMapCenter();
        double zoomLevelDouble = mapView.getZoomLevelDouble();
        // The third value is recomputed on every event from followState through
        // TrainMapKt.isRailwayLayerOn, so a state change shows up on the next scroll.
        this.onMapChanged.invoke(new Pair(Double.valueOf(mapCenter.getLatitude()), Double.valueOf(mapCenter.getLongitude())), Double.valueOf(zoomLevelDouble), TrainMapKt.isRailwayLayerOn(this.followState));
        return true;
    }

    @Override
    public final boolean onZoom(ZoomEvent zoomEvent) {
        MapView mapView = this.mapView;
        IGeoPoint mapCenter = mapView.getMapCenter();
        double zoomLevelDouble = mapView.getZoomLevelDouble();
        this.onMapChanged.invoke(new Pair(Double.valueOf(mapCenter.getLatitude()), Double.valueOf(mapCenter.getLongitude())), Double.valueOf(zoomLevelDouble), TrainMapKt.isRailwayLayerOn(this.followState));
        // Returns true just as onScroll does; both handlers must be edited together to keep their
        // payload identical.
        return true;
    }
}
