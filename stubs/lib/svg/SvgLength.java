// Stand-in for an AndroidSVG (com.caverock.androidsvg) class that ResourceAttributes uses; the served
// class is package-private there. Only the members the app uses; no rendering or parsing.
// Stands in for SVG.Length: c = unit (9 = percent), c() = value, b(renderer, max) = value in pixels.
package svg;

public class SvgLength {
    public int c;
    public float value;

    public float c() {
        return value;
    }

    public float b(SvgRenderer renderer, float max) {
        // Always throws, where AndroidSVG converts the length to pixels.
        throw new UnsupportedOperationException("AndroidSVG stand-in: lengths are not resolved");
    }
}
