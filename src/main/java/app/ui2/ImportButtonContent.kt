/*
 * Supplies the import button's label: a download icon, an 8 dp gap and the text, laid out in the
 * RowScope that Button gives its content.
 */
package app.ui2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ImportButtonContent {
    @Composable
    operator fun RowScope.invoke() {
        // A null contentDescription marks the icon as decorative, so accessibility services read
        // only the text.
        Icon(
            imageVector = Icons.Default.Download,
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text("导入")
    }
}
