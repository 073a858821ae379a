/*
 * Draws the default filled Group Material icon through ComposeBridge.BridgeIcon with a null second
 * argument, exposed as a singleton built when the class loads.
 */
package app.ui2;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.GroupKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GroupIcon implements Function2 {
  public static final GroupIcon INSTANCE;

  public GroupIcon() {
  }

  public final void invoke(Composer $composer, int $changed) {
    // The icon is emitted unless the masked change bits are 2 and the composer is skipping, which
    // keeps the earlier output.
    if (($changed & 11) != 2 || !$composer.getSkipping()) {
      ComposeBridge.BridgeIcon(GroupKt.getGroup(Icons.INSTANCE.getDefault()), null, $composer, 48);
    } else {
      $composer.skipToGroupEnd();
    }
  }


  /**
   * Casts the composer and unboxes the int flags before delegating, then returns Unit.
   */
  @Override
  public final Object invoke(Object arg1, Object arg2) {
    invoke((Composer) arg1, ((Number) arg2).intValue());
    return Unit.INSTANCE;
  }


  static {
    GroupIcon instance = new GroupIcon();
    INSTANCE = instance;
  }
}
