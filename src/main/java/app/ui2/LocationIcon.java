/*
 * Draws the default filled LocationOn Material icon through ComposeBridge.BridgeIcon with a null
 * second argument, as a singleton Function2.
 */
package app.ui2;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.LocationOnKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LocationIcon implements Function2 {
  public static final LocationIcon INSTANCE;

  public LocationIcon() {
  }

  public final void invoke(Composer $composer, int $changed) {
    // Redraws unless the masked change bits equal 2 and the composer can skip, in which case the
    // last output is kept.
    if (($changed & 11) != 2 || !$composer.getSkipping()) {
      ComposeBridge.BridgeIcon(LocationOnKt.getLocationOn(Icons.INSTANCE.getDefault()), null, $composer, 48);
    } else {
      $composer.skipToGroupEnd();
    }
  }


  /**
   * Casts arg1 to Composer, unboxes arg2 and delegates, returning Unit.
   */
  @Override
  public final Object invoke(Object arg1, Object arg2) {
    invoke((Composer) arg1, ((Number) arg2).intValue());
    return Unit.INSTANCE;
  }

  static {
    // INSTANCE is set once when the class initializes.
    LocationIcon instance = new LocationIcon();
    INSTANCE = instance;
  }
}
