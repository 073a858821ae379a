// Stand-in for an AndroidSVG (com.caverock.androidsvg) class that ResourceAttributes names under its
// obfuscated name; AndroidSVG is not served here. Only the members the app uses; no rendering or parsing.
// Stands in for SVGParseException.
package k0;

public class E0_2 extends Exception {
    public E0_2(String message) {
        super(message);
    }
}
