/*
 * Creates four composable lambdas when the class initializes, each wrapping one singleton content
 * object (the my-location, layers and refresh icons and the close button content) under a fixed
 * integer key. Because they are static finals, every caller reuses the same instance instead of
 * allocating one per composition.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdaHolder {
  public static final ComposableLambda  myLocationLambda= ComposableLambdaKt.composableLambdaInstance(-1656724454, false, MyLocationIcon.INSTANCE);
  public static final ComposableLambda  layersLambda= ComposableLambdaKt.composableLambdaInstance(-2011049071, false, LayersIcon.INSTANCE);
  public static final ComposableLambda  refreshLambda= ComposableLambdaKt.composableLambdaInstance(-457961710, false, RefreshIcon.INSTANCE);
  public static final ComposableLambda  closeButtonLambda=  ComposableLambdaKt.composableLambdaInstance(-1019670828, false, CloseButtonContent.INSTANCE);

}
