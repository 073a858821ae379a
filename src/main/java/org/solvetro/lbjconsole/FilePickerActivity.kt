/*
 * Both result launchers are fields, so they are registered during construction. The composed
 * BackupActionContent gets the action string and this activity. FilePickResultHandler kind 0 takes
 * the export result, and kind 1 takes the import result.
 */
package org.solvetro.lbjconsole

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.BackupActionContent
import app.ui.FilePickResultHandler

/**
 * Opens the system file picker for a backup. The extra "action" is "export" (create a JSON file)
 * or "import" (open one); the picked file goes to FilePickResultHandler, whose task finishes this
 * activity.
 */
class FilePickerActivity : ComponentActivity() {

    // Registered before the activity starts, as the result API requires.
    val exportLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/json"),
        FilePickResultHandler(this, 0)
    )

    val importLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument(),
        FilePickResultHandler(this, 1)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string rather than null.
        val action = intent.getStringExtra("action") ?: ""
        setContent {
            BackupActionContent(action, this)
        }
    }
}
