/*
 * Draws an exposed-dropdown trailing icon whose state follows the Boolean held in expandedState,
 * through ComposeBridge.BridgeTrailingIcon.
 */
package app.ui2;

import androidx.compose.material3.ExposedDropdownMenuDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DropdownIconContent implements Function2 {
  /**
   * Shared with whoever toggles the dropdown; reading its value inside invoke subscribes this
   * content, so changing the flag triggers recomposition.
   */
  public final MutableState<Boolean> expandedState;

  public DropdownIconContent(MutableState<Boolean> expandedState) {
    this.expandedState = expandedState;
  }

  public final void invoke(Composer composer, int changed) {
    // The icon is redrawn unless the masked change bits equal 2 and the composer allows skipping.
    if ((changed & 11) != 2 || !composer.getSkipping()) {
      int stableMask = ExposedDropdownMenuDefaults.$stable;
      ComposeBridge.BridgeTrailingIcon((Boolean) this.expandedState.getValue(), composer, stableMask << 3);
    } else {
      composer.skipToGroupEnd();
    }
  }

  /**
   * Unboxes arg2 as the change flags, so a null second argument throws before anything is drawn.
   */
  @Override
  public final Object invoke(Object arg1, Object arg2) {
    invoke((Composer) arg1, ((Number) arg2).intValue());
    return Unit.INSTANCE;
  }
}
