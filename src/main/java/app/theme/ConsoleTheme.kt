/*
 * Builds the app's Material 3 theme from two fixed color schemes taken from `AppColors`. A
 * composable picks either the wallpaper-based dynamic scheme or a fixed one and wraps the content
 * in `MaterialTheme` with `AppTypography`.
 */
package app.theme

import android.os.Build
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

val DarkColorScheme = darkColorScheme(
    primary = Color(AppColors.DarkPrimary.toULong()),
    secondary = Color(AppColors.DarkSecondary.toULong()),
    tertiary = Color(AppColors.DarkTertiary.toULong())
)

val LightColorScheme = lightColorScheme(
    primary = Color(AppColors.LightPrimary.toULong()),
    secondary = Color(AppColors.LightSecondary.toULong()),
    tertiary = Color(AppColors.LightTertiary.toULong())
)

@Composable
fun LBJConsoleTheme(
    darkTheme: Boolean = true,
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    // Only `darkTheme` decides light or dark; the system setting is not read, and the default of
    // true gives dark colors unless the caller passes false.
    val useDarkColors = darkTheme

    // Dynamic schemes are only requested from Android 12 (S) on; on older devices `dynamicColor`
    // has no effect and the fixed schemes are used.
    val colorScheme = if (dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val context = LocalContext.current
        if (useDarkColors) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
    } else {
        if (useDarkColors) DarkColorScheme else LightColorScheme
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = AppTypography.typography,
        content = content
    )
}
