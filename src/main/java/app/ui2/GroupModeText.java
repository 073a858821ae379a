/*
 * Composable content that shows a fixed Chinese label through ComposeBridge.BridgeText, kept as
 * one instance created in the static initializer.
 */
package app.ui2;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GroupModeText implements Function2 {
  public static final GroupModeText INSTANCE;

  public GroupModeText() {
  }

  public final void invoke(Composer $composer,int $changed) {
    // Skips via skipToGroupEnd only when the change bits masked with 11 equal 2 and the composer
    // is skipping.
    if (($changed & 11) != 2 || !$composer.getSkipping()) {
      ComposeBridge.BridgeText("分组方式", $composer, 6);
    } else {
      $composer.skipToGroupEnd();
    }
  }


  /**
   * Untyped bridge to the typed invoke; it always returns Unit.
   */
  @Override
  public final Object invoke(Object arg1, Object arg2) {
    invoke((Composer)arg1,((Number)arg2).intValue());
    return Unit.INSTANCE;
  }

  static {
    GroupModeText instance = new GroupModeText();
    INSTANCE = instance;
  }
}
