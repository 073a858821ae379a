/*
 * Reads every train record, newest first, through Room and returns them as one JSON string shaped
 * as `SimpleRecordBackup`. `exporter.holder` must be the `TrainDatabase` and `exporter.attributes`
 * the `Gson` instance. A wrong type there fails the cast. Any exception, the query's included, is
 * logged and then rethrown to the caller.
 */
package app.train

import android.os.CancellationSignal
import android.util.Log
import app.database.dao.DatabaseTask
import app.database.dao.TrainRecordDao_Impl
import app.database.dao.TrainRecordEntity
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.io.StringWriter
import kotlinx.coroutines.CoroutineScope
import org.solvetro.lbjconsole.database.TrainDatabase

class ExportRecordsLambda(
    private val exporter: ResourceAttributes
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(scope: CoroutineScope): String {
        return try {
            val dao = (exporter.holder as TrainDatabase).trainRecordDao()
            // The SQL has no placeholders, so the query is acquired with zero bind arguments.
            val query = RoomSQLiteQuery.acquire("SELECT * FROM train_records ORDER BY timestamp DESC", 0)
            val signal = CancellationSignal()
            val task = DatabaseTask(3, dao, query)
            // The cast is unchecked, so a wrong element type would only surface later, when
            // serializing.
            val records = CoroutinesRoom.execute((dao as TrainRecordDao_Impl).database, false, signal, task) as List<TrainRecordEntity>
            val backup = SimpleRecordBackup(records = records)
            val serializer = exporter.attributes as Gson
            val writer = StringWriter()
            try {
                // Writer configured from the serializer's own settings, not lenient, nulls omitted
                val jsonWriter = JsonWriter(writer)
                // HTML escaping follows the Gson instance's own setting, so the output matches
                // what `serializer.toJson(backup)` would escape.
                jsonWriter.isHtmlSafe = serializer.htmlSafe()
                jsonWriter.isLenient = false
                jsonWriter.serializeNulls = false
                // Passing the class explicitly serializes by the declared type,
                // `SimpleRecordBackup`.
                serializer.toJson(backup, SimpleRecordBackup::class.java, jsonWriter)
            } catch (e: IOException) {
                // I/O failures from the writer are wrapped the same way `Gson.toJson` does, and
                // the outer catch then logs and rethrows them.
                throw JsonIOException(e)
            }
            writer.toString()
        } catch (e: Exception) {
            Log.e("DatabaseExport", "导出失败", e)
            throw e
        }
    }
}
