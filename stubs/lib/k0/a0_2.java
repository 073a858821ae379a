// Stand-in for an AndroidSVG (com.caverock.androidsvg) class that ResourceAttributes names under its
// obfuscated name; AndroidSVG is not served here. Only the members the app uses; no rendering or parsing.
// Stands in for SVG.SvgContainer (f() = getChildren()).
package k0;

import java.util.List;

public interface a0_2 {
    List<Object> f();
}
