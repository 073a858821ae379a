/*
 * Writes the string loaded by ResourceAttributes to the chosen URI, shows a toast with the
 * outcome, and finishes the activity whether or not the write succeeded.
 */
package app.ui

import android.net.Uri
import android.widget.Toast

import app.train.ResourceAttributes

import org.solvetro.lbjconsole.FilePickerActivity

suspend fun ExportToFileTask(activity: FilePickerActivity, uri: Uri) {
    try {
        // If the loaded value is not a String, the cast throws and the failure toast shows
        // instead.
        val json = ResourceAttributes(activity).loadInBackground() as String
        activity.contentResolver.openOutputStream(uri)?.use { it.write(json.toByteArray()) }
        Toast.makeText(activity, "数据导出成功", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        Toast.makeText(activity, "导出失败: ${e.message}", Toast.LENGTH_SHORT).show()
    } finally {
        activity.finish()
    }
}
