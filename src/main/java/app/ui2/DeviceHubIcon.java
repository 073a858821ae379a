/*
 * Draws the default filled DeviceHub Material icon through ComposeBridge.BridgeIcon with null as
 * its second argument, as a singleton Function2 built in the static initializer.
 */
package app.ui2;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DeviceHubKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeviceHubIcon implements Function2 {
  public static final DeviceHubIcon INSTANCE;

  public DeviceHubIcon() {
  }

  public final void invoke(Composer $composer, int $changed) {
    // Redraws unless the masked change bits equal 2 while the composer is skipping; in that case
    // the group is skipped and its previous output stays.
    if (($changed & 11) != 2 || !$composer.getSkipping()) {
      ComposeBridge.BridgeIcon(DeviceHubKt.getDeviceHub(Icons.INSTANCE.getDefault()), null, $composer, 48);
    } else {
      $composer.skipToGroupEnd();
    }
  }


  /**
   * Adapts the untyped Function2 call by casting arg1 to Composer and unboxing arg2 as the change
   * flags.
   */
  @Override
  public final Object invoke(Object arg1, Object arg2) {
    invoke((Composer) arg1, ((Number) arg2).intValue());
    return Unit.INSTANCE;
  }

  static {
    DeviceHubIcon instance = new DeviceHubIcon();
    INSTANCE = instance;
  }
}
