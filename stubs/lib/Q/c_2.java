// Stand-in for an emoji2 (androidx.emoji2.text) package-private class that ResourceAttributes names
// under its obfuscated name. Only the members the app uses.
// Stands in for DefaultGlyphChecker: a = its TextPaint, b = the shared StringBuilder.
package Q;

import android.text.TextPaint;

public class c_2 {
    public static final ThreadLocal<StringBuilder> b = new ThreadLocal<>();
    public final TextPaint a = new TextPaint();
}
