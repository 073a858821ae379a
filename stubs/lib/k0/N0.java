// Stand-in for an AndroidSVG (com.caverock.androidsvg) class that ResourceAttributes names under its
// obfuscated name; AndroidSVG is not served here. Only the members the app uses; no rendering or parsing.
// Stands in for SVGParser: a = the parsed document; B(InputStream) = parse.
package k0;

import app.train.ResourceAttributes;
import java.io.InputStream;

public class N0 {
    public ResourceAttributes a;
    public Object b;
    public boolean c;
    public boolean e;
    public Object f;
    public Object g;
    public boolean h;
    public Object i;

    public void B(InputStream is) throws E0_2 {
        throw new E0_2("AndroidSVG stand-in: SVG parsing is not available");
    }
}
