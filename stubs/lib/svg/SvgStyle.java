// Stand-in for an AndroidSVG (com.caverock.androidsvg) class that ResourceAttributes uses; the served
// class is package-private there. Only the members the app uses; no rendering or parsing.
// Stands in for SVG.Style (a() = getDefaultStyle()).
package svg;

public class SvgStyle {
    public static SvgStyle a() {
        // Always throws, where AndroidSVG returns a new default style.
        throw new UnsupportedOperationException("AndroidSVG stand-in: no styles");
    }
}
