// Stand-in for an AndroidSVG (com.caverock.androidsvg) class that ResourceAttributes names under its
// obfuscated name; AndroidSVG is not served here. Only the members the app uses; no rendering or parsing.
// Stands in for SVG.Length: c = unit (9 = percent), c() = value, b(renderer, max) = value in pixels.
package k0;

public class SvgLength {
    public int c;
    public float value;

    public float c() {
        return value;
    }

    public float b(D0_2 renderer, float max) {
        throw new UnsupportedOperationException("AndroidSVG stand-in: lengths are not resolved");
    }
}
