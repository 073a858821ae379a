/*
 * Composable content that shows another fixed Chinese label through ComposeBridge.BridgeText, held
 * as one shared instance.
 */
package app.ui2;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeviceNameText implements Function2 {
  public static final DeviceNameText INSTANCE = new DeviceNameText();

  public DeviceNameText() {
  }

  public final void invoke(Composer composer, int changed) {
    // The body runs unless the change bits masked with 11 are exactly 2 and the composer can skip,
    // in which case the previous text is kept.
    if ((changed & 11) != 2 || !composer.getSkipping()) {
      ComposeBridge.BridgeText("设备名称", composer, 6);
    } else {
      composer.skipToGroupEnd();
    }
  }


  /**
   * Bridges the generic call to the typed invoke and always returns Unit.
   */
  @Override
  public final Object invoke(Object arg1, Object arg2) {
    invoke((Composer) arg1, ((Number) arg2).intValue());
    return Unit.INSTANCE;
  }
}
