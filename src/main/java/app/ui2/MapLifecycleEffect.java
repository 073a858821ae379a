/*
 * Undoes a map's lifecycle wiring when a Compose effect leaves composition: it stops observing the
 * owner's lifecycle, turns off the my-location overlay and detaches the map view.
 */
package app.ui2;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.LifecycleOwner;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

public final class MapLifecycleEffect implements DisposableEffectResult {
    public final LifecycleMapObserver observer;
    public final LifecycleOwner lifecycleOwner;
    public final MutableState locationOverlay;
    public final MutableState mapViewRef;

    public MapLifecycleEffect(LifecycleOwner lifecycleOwner, LifecycleMapObserver lifecycleMapObserver, MutableState mutableState, MutableState mutableState2) {
        this.lifecycleOwner = lifecycleOwner;
        this.observer = lifecycleMapObserver;
        this.locationOverlay = mutableState;
        this.mapViewRef = mutableState2;
    }

    @Override
    public final void dispose() {
        try {
            // Removing the observer first stops further lifecycle events from reaching it during
            // and after the teardown.
            this.lifecycleOwner.getLifecycle().removeObserver(this.observer);
            MyLocationNewOverlay myLocationNewOverlay = (MyLocationNewOverlay) this.locationOverlay.getValue();
            if (myLocationNewOverlay != null) {
                myLocationNewOverlay.disableMyLocation();
            }
            MapView mapView = (MapView) this.mapViewRef.getValue();
            if (mapView != null) {
                mapView.onDetach();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
