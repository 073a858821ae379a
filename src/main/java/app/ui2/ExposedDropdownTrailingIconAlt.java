/*
 * Renders the exposed-dropdown trailing icon for the expanded flag in expandedState through
 * ComposeBridge.BridgeTrailingIcon, skipping when Compose allows.
 */
package app.ui2;

import androidx.compose.material3.ExposedDropdownMenuDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ExposedDropdownTrailingIconAlt implements Function2 {
  /**
   * Value is read on each non-skipped invoke, so recomposition follows changes to the shared
   * expanded flag.
   */
  public final MutableState<Boolean> expandedState;

  public ExposedDropdownTrailingIconAlt(MutableState<Boolean> expandedState) {
    this.expandedState = expandedState;
  }


  public final void invoke(Composer composer, int changed) {
    // Skips only when the change bits masked with 11 equal 2 and getSkipping is true; otherwise
    // the icon is emitted again.
    if ((changed & 11) != 2 || !composer.getSkipping()) {
      int stableMask = ExposedDropdownMenuDefaults.$stable;
      ComposeBridge.BridgeTrailingIcon((Boolean) this.expandedState.getValue(), composer, stableMask << 3);
    } else {
      composer.skipToGroupEnd();
    }
  }


  /**
   * Generic entry: an arg2 that is not a Number throws ClassCastException, and a null arg2 throws
   * NullPointerException.
   */
  @Override
  public final Object invoke(Object arg1, Object arg2) {
    invoke((Composer) arg1, ((Number) arg2).intValue());
    return Unit.INSTANCE;
  }
}
