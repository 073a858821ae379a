// Stand-in for an AndroidSVG (com.caverock.androidsvg) class that ResourceAttributes uses; the served
// class is package-private there. Only the members the app uses; no rendering or parsing.
// Stands in for SVGParser: a = the parsed document; B(InputStream) = parse.
package svg;

import app.train.ResourceAttributes;
import java.io.InputStream;

public class SvgParser {
    public ResourceAttributes a;
    public Object b;
    public boolean c;
    public boolean e;
    public Object f;
    public Object g;
    public boolean h;
    public Object i;

    public void B(InputStream is) throws SvgParseException {
        // Always throws, where AndroidSVG parses the stream into a document.
        throw new SvgParseException("AndroidSVG stand-in: SVG parsing is not available");
    }
}
