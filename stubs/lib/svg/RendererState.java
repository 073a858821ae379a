// Stand-in for an AndroidSVG (com.caverock.androidsvg) class that ResourceAttributes uses; the served
// class is package-private there. Only the members the app uses; no rendering or parsing.
// Stands in for SVGAndroidRenderer.RendererState: f = viewPort, h = spacePreserve.
package svg;

public class RendererState {
    public Object f;
    public boolean h;

    public RendererState() {
    }

    /**
     * Copies only two fields, where AndroidSVG also copies the style and paints.
     */
    public RendererState(RendererState state) {
        f = state.f;
        h = state.h;
    }
}
