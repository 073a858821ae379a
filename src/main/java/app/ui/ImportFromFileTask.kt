/*
 * Imports records from the picked file and reports the outcome with a toast; whatever happens, the
 * activity is finished at the end.
 */
package app.ui

import android.net.Uri
import android.widget.Toast

import app.train.ImportRecordsLambda
import app.train.ResourceAttributes

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.solvetro.lbjconsole.FilePickerActivity

suspend fun ImportFromFileTask(activity: FilePickerActivity, uri: Uri) {
    try {
        // The file is read and the records are written on the IO dispatcher. A file that is not a
        // backup makes the import return false.
        val imported = withContext(Dispatchers.IO) {
            ImportRecordsLambda(ResourceAttributes(activity), uri).invoke(this)
        }
        if (imported) {
            Toast.makeText(activity, "数据导入成功", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, "导入失败", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        // Exceptions from reading or writing end up here; an exception without a message shows the
        // text null after the colon.
        Toast.makeText(activity, "导入失败: ${e.message}", Toast.LENGTH_SHORT).show()
    } finally {
        // As with the export, the activity closes once the import ends.
        activity.finish()
    }
}
