/*
 * Draws a card body with a header row (storage icon and bold title) above a row of two equal-width
 * buttons. Each button starts FilePickerActivity with the string extra "action" set to "export" or
 * "import", which is the only difference between the two launches. The button labels come from
 * ExportButtonContent and ImportButtonContent, which run in the RowScope that Button gives its
 * content. The intents match those built by StartFilePickerAction, written inline here.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.solvetro.lbjconsole.FilePickerActivity

object DataManagementCardContent {
    /**
     * Declared as a ColumnScope extension, so it can only be called inside a Column, but the body
     * does not use that scope and builds its own padded Column.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.Storage,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary
                )
                Text(
                    text = "数据管理",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold
                )
            }
            
            // Read during composition because a composition local cannot be read inside onClick;
            // both click lambdas capture this value.
            val context = LocalContext.current
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) on both buttons splits the row width evenly, e.g. a 300 dp row gives
                // each about 150 dp before the 4 dp side padding.
                Button(
                    onClick = {
                        val intent = android.content.Intent(context, FilePickerActivity::class.java).apply {
                            putExtra("action", "export")
                        }
                        context.startActivity(intent)
                    },
                    modifier = Modifier.weight(1f).padding(horizontal = 4.dp)
                ) {
                    // Button content is a RowScope lambda, so with(...) brings the object's
                    // RowScope.invoke extension into reach and runs it here.
                    with(ExportButtonContent) { invoke() }
                }
                Button(
                    onClick = { 
                        val intent = android.content.Intent(context, FilePickerActivity::class.java).apply {
                            putExtra("action", "import")
                        }
                        context.startActivity(intent)
                    },
                    modifier = Modifier.weight(1f).padding(horizontal = 4.dp)
                ) {
                    with(ImportButtonContent) { invoke() }
                }
            }
        }
    }
}
