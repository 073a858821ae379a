/*
 * Reports the scroll position to a callback when a Compose DisposableEffect is torn down, handing
 * onValueChanged the ScrollState's value at that moment.
 */
package app.ui2;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.DisposableEffectResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScrollPositionEffect implements DisposableEffectResult {
  public final Function1<? super Integer, Unit> onValueChanged;

  public final ScrollState scrollState;

  public ScrollPositionEffect(Function1<? super Integer, Unit> onValueChanged, ScrollState scrollState) {
    this.onValueChanged = onValueChanged;
    this.scrollState = scrollState;
  }

  @Override
  public final void dispose() {
    // Read at dispose time, so the callback gets the final position, autoboxed from the int state
    // value.
    Integer value = scrollState.getValue();
    this.onValueChanged.invoke(value);
  }
}
