/*
 * Composable that, keyed on the action string, fires one of the activity's launchers. "export"
 * starts the export launcher with a timestamped JSON file name, "import" starts the import
 * launcher limited to JSON and plain-text types, and any other action does nothing.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import org.solvetro.lbjconsole.FilePickerActivity

@Composable
fun BackupActionContent(action: String, activity: FilePickerActivity) {
    val scope = rememberCoroutineScope()

    // The picker opens once, when the screen first composes, and not again on a recomposition.
    LaunchedEffect(action) {
        when (action) {
            "export" -> {
                val timestamp = System.currentTimeMillis()
                val fileName = "lbj_console_backup_${timestamp}.json"
                activity.exportLauncher.launch(fileName)
            }
            "import" -> {
                activity.importLauncher.launch(arrayOf("application/json", "text/plain"))
            }
        }
    }
}
