/*
 * Fits an osmdroid map to a bounding box on the first layout pass where the map has a non-zero
 * width and height. It then reports the chosen center and zoom through the callback and
 * unregisters itself. Layout passes with a zero size change nothing, so the listener stays
 * attached until one succeeds.
 */
package app.ui2;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.TileSystem;
import org.osmdroid.views.MapView;

public final class BoundingBoxZoomListener implements View.OnLayoutChangeListener {
  public final MapView mapView;

  public final BoundingBox boundingBox;

  public final Function1<CardMapView, Unit> callback;

  public BoundingBoxZoomListener(MapView mapView, BoundingBox boundingBox, Function1<CardMapView, Unit> callback) {
    this.mapView = mapView;
    this.boundingBox = boundingBox;
    this.callback = callback;
  }

  @Override
  public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    MapView mapView = this.mapView;
    // Wait until the map has a real size before fitting the box.
    if (mapView.getWidth() > 0 && mapView.getHeight() > 0) {
      TileSystem tileSystem = MapView.getTileSystem();
      int width = mapView.getWidth();
      int height = mapView.getHeight();
      BoundingBox boundingBox = this.boundingBox;
      // Zoom level at which the whole box fits the map's current pixel width and height.
      double fitZoom = tileSystem.getBoundingBoxZoom(boundingBox, width, height);
      double latitudeSpan = boundingBox.getLatitudeSpan();
      // Center a quarter of the span north of the box center.
      GeoPoint center = new GeoPoint(latitudeSpan * 0.25D + boundingBox.getCenter().getLatitude(), boundingBox.getCenter().getLongitude());
      // One level out from the fit, for example 12.0 becomes 11.0. Combined with the northward
      // shift, a box spanning latitudes 30 to 32 is centered at 31.5 instead of 31.
      double zoom = fitZoom - 1.0D;
      mapView.getController().setZoom(zoom);
      mapView.getController().setCenter(center);
      CardMapView cardMapView = new CardMapView(center, zoom);
      // The callback receives the same center and zoom just applied to the controller.
      this.callback.invoke(cardMapView);
      // Removing the listener makes the fit a one-time step, so later layout changes no longer
      // move the map.
      mapView.removeOnLayoutChangeListener(this);
    }
  }
}
