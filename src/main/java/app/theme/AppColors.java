/*
 * Defines six app colour constants, a primary, secondary and tertiary for the light and dark
 * schemes, each converted once at class load by ColorKt.Color from a packed ARGB long.
 */
package app.theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class AppColors {
    public static final long LightPrimary;
    public static final long LightTertiary;
    public static final long DarkPrimary;
    public static final long DarkSecondary;
    public static final long DarkTertiary;
    public static final long LightSecondary;

    static {
        DarkPrimary = ColorKt.Color(4291869951L);
        DarkSecondary = ColorKt.Color(4291609308L);
        DarkTertiary = ColorKt.Color(4293900488L);
        LightPrimary = ColorKt.Color(4284895396L);
        LightSecondary = ColorKt.Color(4284636017L);
        LightTertiary = ColorKt.Color(4286403168L);
    }
}
