// Stand-in for an AndroidSVG (com.caverock.androidsvg) class that ResourceAttributes names under its
// obfuscated name; AndroidSVG is not served here. Only the members the app uses; no rendering or parsing.
// Stands in for SVGAndroidRenderer: a = canvas, b = document, c = state, d/e/f = stacks;
// X = updateStyle, U = statePush, K = render, T = statePop.
package k0;

import android.graphics.Canvas;

public class D0_2 {
    public Canvas a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;

    public void X(B0_2 state, Object style) {
        throw new UnsupportedOperationException("AndroidSVG stand-in: no rendering");
    }

    public void U() {
        throw new UnsupportedOperationException("AndroidSVG stand-in: no rendering");
    }

    public void K(X_2 root, u_2 viewPort, u_2 viewBox, Object preserveAspectRatio) {
        throw new UnsupportedOperationException("AndroidSVG stand-in: no rendering");
    }

    public void T() {
        throw new UnsupportedOperationException("AndroidSVG stand-in: no rendering");
    }
}
