/*
 * Replaces all train records with those read from a JSON backup at `uri`. The whole file is read
 * as UTF-8 text and parsed with the owner's `Gson`. The table is cleared in one write transaction,
 * then the backup's records are inserted in a second one. It returns false when the URI cannot be
 * opened or any step throws (logged), and true otherwise.
 */
package app.train

import android.content.Context
import android.net.Uri
import android.util.Log
import app.database.dao.DatabaseTask
import app.database.dao.ClearRecordsAction
import androidx.room.CoroutinesRoom
import app.database.dao.TrainRecordDao_Impl
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import org.solvetro.lbjconsole.database.TrainDatabase

class ImportRecordsLambda(
    private val owner: ResourceAttributes,
    private val uri: Uri
) {
    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        return try {
            // A null stream returns false before the database is touched.
            val inputStream = (owner.context as Context).contentResolver.openInputStream(uri) ?: return false
            inputStream.use { stream ->
                val jsonText = stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                // `BackupTypeToken` supplies the generic type to parse into; malformed JSON throws
                // here, before anything is deleted.
                val backup = (owner.attributes as Gson).fromJson<SimpleRecordBackup>(jsonText, BackupTypeToken().type)
                // Read before the delete: a file without records throws here and leaves the records as they are.
                val hasRecords = backup.records.isNotEmpty()
                val dao = (owner.holder as TrainDatabase).trainRecordDao()
                // The true flag runs the clear inside a write transaction.
                CoroutinesRoom.execute((dao as TrainRecordDao_Impl).database, true, ClearRecordsAction(dao))
                // With an empty list nothing is inserted: a backup of `{"records":[]}` leaves the
                // table empty and still returns true.
                if (hasRecords) {
                    val insertDao = (owner.holder as TrainDatabase).trainRecordDao()
                    CoroutinesRoom.execute((insertDao as TrainRecordDao_Impl).database, true, DatabaseTask(6, insertDao, backup.records))
                }
            }
            true
        } catch (e: Exception) {
            Log.e("DatabaseImport", "导入失败", e)
            false
        }
    }
}
