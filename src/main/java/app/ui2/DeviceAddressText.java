/*
 * Composable content that shows a fixed Chinese label through ComposeBridge.BridgeText, shared as
 * a single Function2 instance.
 */
package app.ui2;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeviceAddressText implements Function2 {
  public static final DeviceAddressText INSTANCE = new DeviceAddressText();

  public DeviceAddressText() {
  }

  public final void invoke(Composer composer, int changed) {
    // Skips only when the change bits masked with 11 equal 2 and the composer reports skipping;
    // skipToGroupEnd then keeps the output from the last pass.
    if ((changed & 11) != 2 || !composer.getSkipping()) {
      ComposeBridge.BridgeText("指定设备地址", composer, 6);
    } else {
      composer.skipToGroupEnd();
    }
  }


  /**
   * Generic entry point: it casts arg1 to Composer, unboxes arg2 as the flags (throwing if it is
   * null) and returns Unit.
   */
  @Override
  public final Object invoke(Object arg1, Object arg2) {
    invoke((Composer) arg1, ((Number) arg2).intValue());
    return Unit.INSTANCE;
  }
}
