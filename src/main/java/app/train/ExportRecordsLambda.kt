package app.train

import android.os.CancellationSignal
import android.util.Log
import app.database.dao.DatabaseTask
import app.transit.TrainRecord
import java.io.IOException
import java.io.StringWriter
import u0.F_2
import org.solvetro.lbjconsole.database.TrainDatabase
import org.solvetro.lbjconsole.database.TrainDatabase_Impl

class ExportRecordsLambda(
    private val exporter: ResourceAttributes
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(scope: F_2): String {
        return try {
            val dao = (exporter.holder as TrainDatabase).trainRecordDao()
            // The backup lists the newest records first.
            val query = Y.v.a("SELECT * FROM train_records ORDER BY timestamp DESC")
            // A fresh signal per call that is never cancelled here, so the query always runs to
            // completion.
            val signal = CancellationSignal()
            val task = DatabaseTask(3, dao, query)
            val records = a.a_2.h(dao.db as TrainDatabase_Impl, signal, task, ) as List<TrainRecord>
            val backup = SimpleRecordBackup(records = records)
            val serializer = exporter.attributes as Y.d_2
            val writer = StringWriter()
            try {
                // Writer configured from the serializer's own settings, not lenient, nulls omitted
                val jsonWriter = t0.b_2(writer)
                jsonWriter.g = serializer.b
                jsonWriter.f = false
                jsonWriter.i = false
                serializer.d(backup, SimpleRecordBackup::class.java, jsonWriter)
            } catch (e: IOException) {
                // The IOException is rethrown wrapped, so the outer catch logs it and propagates
                // it.
                throw l0.f_2(e)
            }
            writer.toString()
        } catch (e: Exception) {
            Log.e("DatabaseExport", "导出失败", e)
            throw e
        }
    }
}
