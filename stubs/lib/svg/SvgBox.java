// Stand-in for an AndroidSVG (com.caverock.androidsvg) class that ResourceAttributes uses; the served
// class is package-private there. Only the members the app uses; no rendering or parsing.
// Stands in for SVG.Box: a = x, b = y, c = width, d = height.
package svg;

public class SvgBox {
    public float a;
    public float b;
    public float c;
    public float d;

    public SvgBox(float x, float y, float width, float height) {
        a = x;
        b = y;
        c = width;
        d = height;
    }

    public SvgBox(SvgBox box) {
        this(box.a, box.b, box.c, box.d);
    }
}
