/*
 * Takes the URI returned by a file picker and starts an export when action is 0 or an import for
 * any other value. Either task runs in a coroutine on the main thread.
 */
package app.ui

import android.net.Uri

import androidx.activity.result.ActivityResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.solvetro.lbjconsole.FilePickerActivity

class FilePickResultHandler(private val activity: FilePickerActivity, private val action: Int) :
    ActivityResultCallback<Uri?> {
    override fun onActivityResult(uri: Uri?) {
        // A cancelled picker gives null: there is nothing to do, so the empty activity closes.
        if (uri == null) activity.finish()
        // A null URI starts neither task, since the activity was already finished above.
        if (action == 0) {
            if (uri != null)
                // The export task finishes the activity itself in its finally block.
                CoroutineScope(Dispatchers.Main).launch { ExportToFileTask(activity, uri) }
        } else {
            if (uri != null)
                CoroutineScope(Dispatchers.Main).launch { ImportFromFileTask(activity, uri) }
        }
    }
}
