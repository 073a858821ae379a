/*
 * Launches FilePickerActivity from the given Context as a no-argument function value. The "action"
 * extra is set the same way as in the data management card's buttons.
 */
package app.ui2

import android.content.Context
import android.content.Intent
import org.solvetro.lbjconsole.FilePickerActivity

// kind 0 opens the picker for export, any other value for import
class StartFilePickerAction(
    private val context: Context,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // Only the "action" string differs between the branches; the target activity and the
        // launch call are the same.
        when (kind) {
            0 -> {
                val intent = Intent(context, FilePickerActivity::class.java).apply {
                    putExtra("action", "export")
                }
                context.startActivity(intent)
            }
            else -> {
                val intent = Intent(context, FilePickerActivity::class.java).apply {
                    putExtra("action", "import")
                }
                context.startActivity(intent)
            }
        }
    }
}
