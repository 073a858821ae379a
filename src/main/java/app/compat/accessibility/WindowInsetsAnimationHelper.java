/*
 * Static pass-throughs to the platform window-insets animation API that let callers create
 * animations and bounds and drive an insets animation by hand. A caller starts control with
 * controlInsetsAnimation, then pushes values into the controller it receives with
 * applyInsetsAndAlpha.
 */
package app.compat.accessibility;

import android.graphics.Insets;
import android.os.CancellationSignal;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsAnimationControlListener;
import android.view.WindowInsetsAnimationController;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class WindowInsetsAnimationHelper {
    public static WindowInsetsAnimation createAnimation(int i, Interpolator interpolator, long j) {
        return new WindowInsetsAnimation(i, interpolator, j);
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets insets, Insets insets2) {
        return new WindowInsetsAnimation.Bounds(insets, insets2);
    }

    public static void ensureSupported() {
    }

    /**
     * Casts without a check, so an argument that is not a listener throws ClassCastException.
     */
    public static WindowInsetsAnimationControlListener asControlListener(Object obj) {
        return (WindowInsetsAnimationControlListener) obj;
    }

    public static void applyInsetsAndAlpha(WindowInsetsAnimationController windowInsetsAnimationController, Insets insets) {
        // Alpha is fixed at fully opaque and the fraction at 0.
        windowInsetsAnimationController.setInsetsAndAlpha(insets, 1.0f, 0.0f);
    }

    public static void controlInsetsAnimation(WindowInsetsController windowInsetsController, int i, CancellationSignal cancellationSignal, WindowInsetsAnimationControlListener windowInsetsAnimationControlListener) {
        // A duration of -1 and a null interpolator leave the timing to the caller, who moves the
        // insets through the controller.
        windowInsetsController.controlWindowInsetsAnimation(i, -1L, null, cancellationSignal, windowInsetsAnimationControlListener);
    }
}
