package app.theme;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Each value is a packed ARGB word given as a long. Edit a value as a whole word; the channels are
 * not separate.
 */
public abstract class AppColors {
    public static final long Background;
    public static final long OnSurface;
    public static final long Primary;
    public static final long PrimaryVariant;
    public static final long Secondary;
    public static final long Surface;

    static {
        Primary = ColorKt.Color(4291869951L);
        PrimaryVariant = ColorKt.Color(4291609308L);
        Secondary = ColorKt.Color(4293900488L);
        Background = ColorKt.Color(4284895396L);
        Surface = ColorKt.Color(4284636017L);
        OnSurface = ColorKt.Color(4286403168L);
    }
}
