/*
 * Draws a label in a row and, only when it equals checkedValue, adds a small check icon in the
 * theme's primary colour after it.
 */
package app.ui2

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class CheckedLabel(
    val label: String,
    val checkedValue: String,
) {
    @Composable
    operator fun invoke() {
        // Centring vertically keeps the 16 dp icon level with the text.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The match is an exact, case-sensitive string comparison, so labels that differ only
            // in case or spacing get no icon.
            Text(label)
            // a check mark follows the label that matches the chosen value
            if (label == checkedValue) {
                // The 8 dp spacer separates the icon from the text.
                Spacer(Modifier.width(8.dp))
                Icon(
                    Icons.Default.Check,
                    "\u5df2\u6307\u5b9a",
                    Modifier.size(16.dp),
                    MaterialTheme.colorScheme.primary,
                )
            }
        }
    }
}
