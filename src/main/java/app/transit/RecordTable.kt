package app.transit

import org.solvetro.lbjconsole.database.TrainDatabase

/**
 * The records kept in the train_records table, read and written through the records DAO.
 */
class RecordTable(private val database: TrainDatabase) {
    // Newest first, as the DAO orders them.
    suspend fun load(): List<TrainRecord> =
        database.trainRecordDao().getAllRecords().map { TrainRecord.fromEntity(it) }

    suspend fun insert(record: TrainRecord) {
        database.trainRecordDao().insertRecord(record.toEntity())
    }

    // Deletes the records with these keys.
    suspend fun markRecordsInvalid(keys: List<String>) {
        // In slices, so one statement stays below SQLite's limit on bound values.
        keys.chunked(500).forEach { database.trainRecordDao().deleteRecordsByIds(it) }
    }

    // Deletes every record.
    suspend fun clear() {
        markRecordsInvalid(database.trainRecordDao().getAllRecords().map { it.uniqueId })
    }
}
