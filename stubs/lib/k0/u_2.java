// Stand-in for an AndroidSVG (com.caverock.androidsvg) class that ResourceAttributes names under its
// obfuscated name; AndroidSVG is not served here. Only the members the app uses; no rendering or parsing.
// Stands in for SVG.Box: a = x, b = y, c = width, d = height.
package k0;

public class u_2 {
    public float a;
    public float b;
    public float c;
    public float d;

    public u_2(float x, float y, float width, float height) {
        a = x;
        b = y;
        c = width;
        d = height;
    }

    public u_2(u_2 box) {
        this(box.a, box.b, box.c, box.d);
    }
}
