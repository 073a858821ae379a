/*
 * Draws the filled Refresh icon through ComposeBridge.BridgeSizedIcon with a fixed Chinese string
 * and size argument 20. Its INSTANCE is the object wrapped by
 * ComposableLambdaHolder.refreshLambda.
 */
package app.ui2;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.RefreshKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RefreshIcon implements Function2 {
   public static final RefreshIcon INSTANCE;

   public RefreshIcon() {
   }

    public final void invoke(Composer $composer, int $changed) {
      // The icon is emitted unless the masked change bits equal 2 and the composer allows
      // skipping, which keeps the previous output.
      if (($changed & 11) != 2 || !$composer.getSkipping()) {
         ComposeBridge.BridgeSizedIcon(RefreshKt.getRefresh(Icons.Filled.INSTANCE), "居中地图", 20, $composer, 432);
      } else {
         $composer.skipToGroupEnd();
      }

   }


   /**
    * Bridges the untyped Function2 call: it casts arg1 to Composer, unboxes arg2 and returns Unit.
    */
   @Override
   public final Object invoke(Object arg1, Object arg2) {
          this.invoke((Composer) arg1, ((Number) arg2).intValue());
           return Unit.INSTANCE;

   }

   static {
      // Created during class initialization, before any holder lambda can reference it.
      RefreshIcon instance = new RefreshIcon();
      INSTANCE = instance;
   }

}
