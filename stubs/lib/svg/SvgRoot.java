// Stand-in for an AndroidSVG (com.caverock.androidsvg) class that ResourceAttributes uses; the served
// class is package-private there. Only the members the app uses; no rendering or parsing.
// Stands in for SVG.Svg, the root element: c = id, o = viewBox, r / s = width / height,
// n = preserveAspectRatio, d = the root's space-preserve flag.
package svg;

import java.util.ArrayList;
import java.util.List;

public class SvgRoot extends SvgElementBase implements SvgContainer {
    public SvgBox o;
    public SvgLength r;
    public SvgLength s;
    public Object n;
    public Boolean d;
    public final List<Object> children = new ArrayList<>();

    @Override
    public List<Object> f() {
        return children;
    }
}
