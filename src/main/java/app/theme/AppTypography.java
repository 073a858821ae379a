package app.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.SystemFontFamily;
import androidx.compose.ui.unit.TextUnitKt;

public abstract class AppTypography {
    public static final Typography typography;

    static {
        SystemFontFamily systemFontFamily = FontFamily.Companion.getDefault();
        FontWeight fontWeight = FontWeight.Companion.getNormal();
        long sp = TextUnitKt.getSp(16);
        long sp2 = TextUnitKt.getSp(24);
        long sp3 = TextUnitKt.getSp(0.5d);
        // Body text: 16sp size, 24sp line height, 0.5sp letter spacing, normal weight, default
        // font. Every other argument keeps its default.
        TextStyle textStyle = new TextStyle(0L, sp, fontWeight, null, null, systemFontFamily, null, sp3, null, null, null, 0L, null, null, null, 0, 0, sp2, null, null, null, 0, 0, null, 16645977, null);
        // The style fills the tenth slot, bodyLarge. Every other Typography style stays at the
        // Material default.
        typography = new Typography(null, null, null, null, null, null, null, null, null, textStyle, null, null, null, null, null, 32255, null);
    }
}
