/*
 * Draws the filled Layers icon through ComposeBridge.BridgeSizedIcon with a fixed Chinese string
 * and a size argument of 20. Its INSTANCE is the object that ComposableLambdaHolder.layersLambda
 * wraps.
 */
package app.ui2;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.LayersKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LayersIcon implements Function2 {
  public static final LayersIcon INSTANCE;

  public LayersIcon() {
  }

  public final void invoke(Composer $composer, int $changed) {
    // The icon is drawn unless the change bits masked with 11 equal 2 and the composer is
    // skipping.
    if (($changed & 11) != 2 || !$composer.getSkipping()) {
      ComposeBridge.BridgeSizedIcon(LayersKt.getLayers(Icons.Filled.INSTANCE), "铁路图层", 20, $composer, 432);
    } else {
      $composer.skipToGroupEnd();
    }
  }

  /**
   * Converts the generic Function2 call into the typed invoke and returns Unit.
   */
  @Override
  public final Object invoke(Object arg1, Object arg2) {
    invoke((Composer) arg1, ((Number) arg2).intValue());
    return Unit.INSTANCE;
  }

  static {
    // Because INSTANCE is assigned during class initialization, it is already set by the time
    // ComposableLambdaHolder reads it.
    LayersIcon instance = new LayersIcon();
    INSTANCE = instance;
  }
}
