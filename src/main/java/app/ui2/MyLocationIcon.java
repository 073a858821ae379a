/*
 * Draws the filled MyLocation icon through ComposeBridge.BridgeSizedIcon with a fixed Chinese
 * string and size argument 20. Its INSTANCE is what ComposableLambdaHolder.myLocationLambda wraps.
 */
package app.ui2;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.MyLocationKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MyLocationIcon implements Function2 {
  public static final MyLocationIcon INSTANCE;

  public MyLocationIcon() {
  }

  public final void invoke(Composer $composer, int $changed) {
    // Runs the body unless the change bits masked with 11 equal 2 and the composer reports
    // skipping.
    if (($changed & 11) != 2 || !$composer.getSkipping()) {
      ComposeBridge.BridgeSizedIcon(MyLocationKt.getMyLocation(Icons.Filled.INSTANCE), "定位", 20, $composer, 432);
    } else {
      $composer.skipToGroupEnd();
    }
  }


  /**
   * Adapts the generic call by casting the composer and unboxing the int flags, then returns Unit.
   */
  @Override
  public final Object invoke(Object arg1, Object arg2) {
    invoke((Composer) arg1, ((Number) arg2).intValue());
    return Unit.INSTANCE;
  }

  static {
    // Assigned during class initialization, so the holder's lambda always sees a non-null
    // instance.
    MyLocationIcon instance = new MyLocationIcon();
    INSTANCE = instance;
  }
}
