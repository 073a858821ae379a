/*
 * Composable content that renders the display name of the MergeGroupBy given at construction,
 * skipping when Compose allows.
 */
package app.ui2;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;

import app.transit.MergeGroupBy;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Shows a MergeGroupBy label as plain text.
 */
public final class LabelTextContent implements Function2 {
  /**
   * Must not be null: every non-skipped invoke reads its displayName.
   */
  public final MergeGroupBy label;

  public LabelTextContent(MergeGroupBy label) {
    this.label = label;
  }

  public final void invoke(Composer composer, int changed) {
    if ((changed & 11) != 2 || !composer.getSkipping()) {
      // Passes 0 as the final flags argument, where the fixed-label texts in this package pass 6.
      ComposeBridge.BridgeText(this.label.displayName, composer, 0);
    } else {
      composer.skipToGroupEnd();
    }
  }

  /**
   * Casts arg1 to Composer and unboxes arg2 as the change flags.
   */
  @Override
  public final Object invoke(Object arg1, Object arg2) {
    invoke((Composer) arg1, ((Number) arg2).intValue());
    return Unit.INSTANCE;
  }
}
