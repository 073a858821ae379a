/*
 * Supplies button row content: an icon, then eight dp of horizontal space, then a fixed text
 * label.
 */
package app.ui2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ExportButtonContent {
    @Composable
    operator fun RowScope.invoke() {
        // A null content description keeps the icon out of accessibility announcements, so the
        // text label alone carries the meaning.
        Icon(Icons.Filled.Upload, null)
        Spacer(Modifier.width(8.dp))
        Text(text = "导出")
    }
}
