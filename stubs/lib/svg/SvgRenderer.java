// Stand-in for an AndroidSVG (com.caverock.androidsvg) class that ResourceAttributes uses; the served
// class is package-private there. Only the members the app uses; no rendering or parsing.
// Stands in for SVGAndroidRenderer: a = canvas, b = document, c = state, d/e/f = stacks;
// X = updateStyle, U = statePush, K = render, T = statePop.
package svg;

import android.graphics.Canvas;

/**
 * Every method throws, where AndroidSVG draws the document onto the canvas.
 */
public class SvgRenderer {
    public Canvas a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;

    public void X(RendererState state, Object style) {
        throw new UnsupportedOperationException("AndroidSVG stand-in: no rendering");
    }

    public void U() {
        throw new UnsupportedOperationException("AndroidSVG stand-in: no rendering");
    }

    public void K(SvgRoot root, SvgBox viewPort, SvgBox viewBox, Object preserveAspectRatio) {
        throw new UnsupportedOperationException("AndroidSVG stand-in: no rendering");
    }

    public void T() {
        throw new UnsupportedOperationException("AndroidSVG stand-in: no rendering");
    }
}
