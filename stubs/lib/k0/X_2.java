// Stand-in for an AndroidSVG (com.caverock.androidsvg) class that ResourceAttributes names under its
// obfuscated name; AndroidSVG is not served here. Only the members the app uses; no rendering or parsing.
// Stands in for SVG.Svg, the root element: c = id, o = viewBox, r / s = width / height,
// n = preserveAspectRatio, d = the root's space-preserve flag.
package k0;

import java.util.ArrayList;
import java.util.List;

public class X_2 extends c0_2 implements a0_2 {
    public u_2 o;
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
