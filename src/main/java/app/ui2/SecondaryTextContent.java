/*
 * Composable content that shows the text of the MergeTimeWindow passed in, drawn again on each
 * non-skipped composition.
 */
package app.ui2;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;

import app.transit.MergeTimeWindow;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Shows an MergeTimeWindow's displayName as plain text.
 */
public final class SecondaryTextContent implements Function2 {
  /**
   * Must not be null: each non-skipped invoke reads its displayName.
   */
  public final MergeTimeWindow secondaryLabel;

  public SecondaryTextContent(MergeTimeWindow secondaryLabel) {
    this.secondaryLabel = secondaryLabel;
  }

  public final void invoke(Composer composer, int changed) {
    // Skips only when the change bits masked with 11 equal 2 and the composer is skipping;
    // otherwise the text is emitted with flags 0.
    if ((changed & 11) != 2 || !composer.getSkipping()) {
      ComposeBridge.BridgeText(this.secondaryLabel.displayName, composer, 0);
    } else {
      composer.skipToGroupEnd();
    }
  }


  /**
   * Casts arg1 to Composer and unboxes arg2 as the change flags before delegating.
   */
  @Override
  public final Object invoke(Object arg1, Object arg2) {
    invoke((Composer) arg1, ((Number) arg2).intValue());
    return Unit.INSTANCE;
  }
}
