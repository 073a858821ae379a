// Stand-in for an AndroidSVG (com.caverock.androidsvg) class that ResourceAttributes names under its
// obfuscated name; AndroidSVG is not served here. Only the members the app uses; no rendering or parsing.
// Stands in for SVGAndroidRenderer.RendererState: f = viewPort, h = spacePreserve.
package k0;

public class B0_2 {
    public Object f;
    public boolean h;

    public B0_2() {
    }

    public B0_2(B0_2 state) {
        f = state.f;
        h = state.h;
    }
}
