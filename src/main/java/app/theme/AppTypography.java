/*
 * Builds one base text style at class load and wraps it into the Material 3 Typography that the
 * class exposes as typography.
 */
package app.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.SystemFontFamily;
import androidx.compose.ui.unit.TextUnitKt;
import app.ui2.ComposeBridge;

public abstract class AppTypography {
    public static final Typography typography;

    static {
        SystemFontFamily systemFontFamily = FontFamily.Companion.getDefault();
        FontWeight fontWeight = FontWeight.Companion.getNormal();
        long fontSize = TextUnitKt.getSp(16);
        long lineHeight = TextUnitKt.getSp(24);
        long letterSpacing = TextUnitKt.getSp(0.5d);
        // All three sp values are packed longs, so the argument order fontSize, weight, family,
        // letterSpacing, lineHeight must be kept; swapping two of them still compiles but changes
        // the style.
        TextStyle textStyle = ComposeBridge.bridgeTextStyle(fontSize, fontWeight, systemFontFamily, letterSpacing, lineHeight);
        typography = ComposeBridge.bridgeTypography(textStyle);
    }
}
