/*
 * Renders the dropdown's trailing icon from the current expandedState flag, passing
 * ExposedDropdownMenuDefaults.$stable shifted left by three as the bridge flags.
 */
package app.ui2;

import androidx.compose.material3.ExposedDropdownMenuDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ExposedDropdownTrailingIcon implements Function2 {
  /**
   * Reading this state during invoke ties the icon to it, so Compose redraws the icon when the
   * expanded flag changes.
   */
  public final MutableState<Boolean> expandedState;

  public ExposedDropdownTrailingIcon(MutableState<Boolean> expandedState) {
    this.expandedState = expandedState;
  }

  public final void invoke(Composer composer, int changed) {
    // Falls through to skipToGroupEnd only when the change bits masked with 11 are 2 and the
    // composer is skipping.
    if ((changed & 11) != 2 || !composer.getSkipping()) {
      int stableMask = ExposedDropdownMenuDefaults.$stable;
      ComposeBridge.BridgeTrailingIcon((Boolean) this.expandedState.getValue(), composer, stableMask << 3);
    } else {
      composer.skipToGroupEnd();
    }
  }


  /**
   * Casts arg1 to Composer and unboxes arg2, returning Unit for the Function2 contract.
   */
  @Override
  public final Object invoke(Object arg1, Object arg2) {
    invoke((Composer) arg1, ((Number) arg2).intValue());
    return Unit.INSTANCE;
  }
}
