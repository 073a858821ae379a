/*
 * Wraps Compose calls in top-level functions whose JVM names are plain identifiers, so Java code
 * reaches them as static methods of ComposeBridge. Calls go both ways: Java invokes the composable
 * wrappers with its composer, and JavaContent lets a Kotlin composable run a Java-built Function2
 * with the current composer. The non-composable helpers build a TextStyle and a Typography from
 * the values Java passes in.
 */
@file:JvmName("ComposeBridge")

package app.ui2

import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.unit.sp

/*
 * Compose functions under JVM names that Java can call. The Java content classes call these as
 * ComposeBridge.X(args..., composer, changed), since the library's own JVM names (Text--4IGK_g,
 * Icon-ww6aTOc, ...) are not Java identifiers.
 */

// Text with default styling.
@Composable
fun BridgeText(text: String) {
    Text(text)
}

// Icon with default size and tint.
@Composable
fun BridgeIcon(imageVector: ImageVector, contentDescription: String?) {
    Icon(imageVector, contentDescription)
}

// Icon of a fixed square size in dp, such as the map buttons' icons.
@Composable
fun BridgeSizedIcon(imageVector: ImageVector, contentDescription: String?, sizeDp: Int) {
    // sizeDp takes whole dp only; 24 gives a 24 by 24 dp icon.
    Icon(imageVector, contentDescription, Modifier.size(sizeDp.dp))
}

// The arrow at the end of an exposed dropdown field.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BridgeTrailingIcon(expanded: Boolean) {
    // TrailingIcon turns its arrow according to expanded, so passing the dropdown's expanded state
    // keeps the arrow in step with the menu.
    ExposedDropdownMenuDefaults.TrailingIcon(expanded)
}

// Draws content built in Java as a Function2 of the composer and the changed flags, such as the
// ComposableSingletons fields and the Java text and icon classes.
@Composable
fun JavaContent(content: Function2<Composer, Int, Any?>) {
    // Passes 0 as the changed flags, so the content is given no hint that any argument is
    // unchanged.
    content.invoke(currentComposer, 0)
}

// Body text style and typography for AppTypography: the Kotlin constructors take TextUnit, an
// inline class, so their JVM forms are hidden from Java.
@JvmName("bridgeTextStyle")
fun bridgeTextStyle(fontSize: TextUnit, fontWeight: FontWeight, fontFamily: FontFamily, letterSpacing: TextUnit, lineHeight: TextUnit): TextStyle =
    TextStyle(fontSize = fontSize, fontWeight = fontWeight, fontFamily = fontFamily, letterSpacing = letterSpacing, lineHeight = lineHeight)

/**
 * Only bodyLarge is replaced; every other style keeps Typography's Material 3 default.
 */
fun bridgeTypography(bodyLarge: TextStyle): Typography = Typography(bodyLarge = bodyLarge)

// The record count of a merged card (RecordCountText): 14sp over the primary container colour,
// padded 12dp across and 6dp down.
@Composable
fun BridgeRecordCountText(text: String) {
    // The explicit fontSize overrides the size of the current text style, and the colour is taken
    // from the theme in effect at the call site.
    Text(
        text,
        Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
        color = MaterialTheme.colorScheme.onPrimaryContainer,
        fontSize = 14.sp
    )
}
