// Stand-in for an emoji2 (androidx.emoji2.text) package-private class that ResourceAttributes uses.
// Only the members the app uses.
// Stands in for DefaultGlyphChecker: a = its TextPaint, b = the shared StringBuilder.
package emoji;

import android.text.TextPaint;

public class GlyphChecker {
    public static final ThreadLocal<StringBuilder> b = new ThreadLocal<>();
    /**
     * emoji2 sets a text size on this paint; this stub leaves the default.
     */
    public final TextPaint a = new TextPaint();
}
