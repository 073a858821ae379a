package app.train

import android.content.Context
import android.net.Uri
import android.util.Log
import app.database.dao.DatabaseTask
import app.database.dao.RecordDaoInsertAction
import u0.F_2
import org.solvetro.lbjconsole.database.TrainDatabase
import org.solvetro.lbjconsole.database.TrainDatabase_Impl

class ImportRecordsLambda(
    private val owner: ResourceAttributes,
    private val uri: Uri
) {
    suspend operator fun invoke(scope: F_2): Boolean {
        return try {
            // A null stream from the resolver returns false without logging.
            val inputStream = (owner.context as Context).contentResolver.openInputStream(uri) ?: return false
            inputStream.use { stream ->
                val jsonText = stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                val backup = (owner.attributes as Y.d_2).b(jsonText, BackupTypeToken().b) as SimpleRecordBackup
                val dao = (owner.holder as TrainDatabase).trainRecordDao()
                a.a_2.g(dao.db as TrainDatabase_Impl, RecordDaoInsertAction(dao))
                // An empty record list skips the insert call.
                if (backup.records.isNotEmpty()) {
                    val insertDao = (owner.holder as TrainDatabase).trainRecordDao()
                    a.a_2.g(insertDao.db as TrainDatabase_Impl, DatabaseTask(6, insertDao, backup.records))
                }
            }
            true
        } catch (e: Exception) {
            Log.e("DatabaseImport", "导入失败", e)
            false
        }
    }
}
