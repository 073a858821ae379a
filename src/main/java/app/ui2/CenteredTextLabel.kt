/*
 * Draws one label centered in all the space its parent allows, as a single bold 12sp line in the
 * theme's surface color.
 */
package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun CenteredTextLabel(label: String) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The label sits 2dp above true center, and maxLines = 1 keeps a long label to one line
        // instead of wrapping.
        Text(
            text = label,
            modifier = Modifier.offset(y = (-2).dp),
            color = MaterialTheme.colorScheme.surface,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }
}
