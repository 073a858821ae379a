/*
 * Holds a train record, a map location, a click handler and a zoom level, and when invoked as
 * composable content forwards them with the composer to TrainMapKt.TrainMarkerDialog.
 */
package app.ui2;

import androidx.compose.runtime.Composer;

import app.transit.TrainRecord;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.osmdroid.util.GeoPoint;

public final class MapPanelContent implements Function2 {
  public final TrainRecord state;
  public final GeoPoint location;
  public final Function0<Unit> onClick;
  /**
   * Passed unchanged on every invocation, so a new zoom level needs a new MapPanelContent.
   */
  public final int zoomLevel;

  public MapPanelContent(TrainRecord state, GeoPoint location, Function0<Unit> onClick, int zoomLevel) {
    this.state = state;
    this.location = location;
    this.onClick = onClick;
    this.zoomLevel = zoomLevel;
  }

  /**
   * arg2 is never read or unboxed, so any value, including null, is accepted; arg1 must be a
   * Composer.
   */
  @Override
  public final Object invoke(Object arg1, Object arg2) {
    Composer composer = (Composer) arg1;
    Function0<Unit> onClick = this.onClick;
    int zoomLevel = this.zoomLevel;
    // The changed flags in arg2 are ignored. TrainMarkerDialog takes the composer before zoomLevel.
    TrainMapKt.TrainMarkerDialog(this.state, this.location, onClick, composer, zoomLevel);
    return Unit.INSTANCE;
  }
}
