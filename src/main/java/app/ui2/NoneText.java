/*
 * Composable content that shows a fixed Chinese label through ComposeBridge.BridgeText, shared as
 * one instance created when the class loads.
 */
package app.ui2;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NoneText implements Function2 {
  public static final NoneText INSTANCE;

  public NoneText() {
  }

  /**
   * Generic entry declared before the typed overload; their order has no effect. It unboxes arg2
   * as the flags.
   */
  @Override
  public final Object invoke(Object arg1, Object arg2) {
    invoke((Composer) arg1, ((Number) arg2).intValue());
    return Unit.INSTANCE;
  }

  public final void invoke(Composer $composer, int $changed) {
    // Skips via skipToGroupEnd only when the change bits masked with 11 are 2 and the composer is
    // skipping.
    if (($changed & 11) != 2 || !$composer.getSkipping()) {
      ComposeBridge.BridgeText("无", $composer, 6);
    } else {
      $composer.skipToGroupEnd();
    }
  }

  static {
    NoneText instance = new NoneText();
    INSTANCE = instance;
  }
}
