/*
 * Converts between TrainRecord and TrainRecordEntity at the DAO boundary and passes each operation
 * to the database's records DAO. clear is the exception: it casts the DAO to TrainRecordDao_Impl
 * and runs ClearRecordsAction through CoroutinesRoom.execute with the transaction flag set.
 */
package app.transit

import androidx.room.CoroutinesRoom
import app.database.dao.ClearRecordsAction
import app.database.dao.TrainRecordDao_Impl
import org.solvetro.lbjconsole.database.TrainDatabase

/**
 * The records kept in the train_records table, read and written through the records DAO.
 */
class RecordTable(private val database: TrainDatabase) {
    // Newest first, as the DAO orders them.
    suspend fun load(): List<TrainRecord> =
        database.trainRecordDao().getAllRecords().map { TrainRecord.fromEntity(it) }

    suspend fun insert(record: TrainRecord) {
        // The record's uniqueKey becomes the row's primary key through toEntity.
        database.trainRecordDao().insertRecord(record.toEntity())
    }

    // Deletes the records with these keys.
    suspend fun deleteRecords(keys: List<String>) {
        database.trainRecordDao().deleteRecordsByIds(keys)
    }

    // Deletes every record, as an import does before it inserts.
    suspend fun clear() {
        val dao = database.trainRecordDao()
        CoroutinesRoom.execute((dao as TrainRecordDao_Impl).database, true, ClearRecordsAction(dao))
    }
}
