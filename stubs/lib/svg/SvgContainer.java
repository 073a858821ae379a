// Stand-in for an AndroidSVG (com.caverock.androidsvg) class that ResourceAttributes uses; the served
// class is package-private there. Only the members the app uses; no rendering or parsing.
// Stands in for SVG.SvgContainer (f() = getChildren()).
package svg;

import java.util.List;

public interface SvgContainer {
    List<Object> f();
}
