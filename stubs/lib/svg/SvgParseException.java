// Stand-in for an AndroidSVG (com.caverock.androidsvg) class that ResourceAttributes uses; the served
// class is package-private there. Only the members the app uses; no rendering or parsing.
// Stands in for SVGParseException.
package svg;

public class SvgParseException extends Exception {
    public SvgParseException(String message) {
        super(message);
    }
}
