/*
 * Draws the content of a scan button. While scanning, it shows a small spinner tinted with the
 * theme's onPrimary color. Otherwise it shows a search icon. A fixed label follows in either case.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.ScanButtonContent(scanning: Boolean) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (scanning) {
            // With no progress argument the spinner is indeterminate and keeps animating until
            // scanning becomes false and recomposition shows the icon instead.
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 2.dp
            )
        } else {
            // A null contentDescription keeps the icon out of accessibility announcements, and the
            // text that follows carries the label.
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = null
            )
        }
        Text(
            text = "扫描设备",
            fontWeight = FontWeight.Medium
        )
    }
}
