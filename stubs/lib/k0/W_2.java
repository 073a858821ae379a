// Stand-in for an AndroidSVG (com.caverock.androidsvg) class that ResourceAttributes names under its
// obfuscated name; AndroidSVG is not served here. Only the members the app uses; no rendering or parsing.
// Stands in for SVG.Style (a() = getDefaultStyle()).
package k0;

public class W_2 {
    public static W_2 a() {
        throw new UnsupportedOperationException("AndroidSVG stand-in: no styles");
    }
}
