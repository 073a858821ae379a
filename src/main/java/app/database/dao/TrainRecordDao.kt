/*
 * The suspend contract for the train_records table. TrainRecordDao_Impl implements it, and
 * RecordTable and ClearRecordsAction cast to that class.
 */
package app.database.dao

/**
 * Access to train_records. Every call runs off the main thread through Room.
 */
interface TrainRecordDao {
    suspend fun insertRecord(record: TrainRecordEntity)

    suspend fun insertRecords(records: List<TrainRecordEntity>)

    // Newest first.
    suspend fun getAllRecords(): List<TrainRecordEntity>

    suspend fun deleteRecordsByIds(ids: List<String>)

    suspend fun deleteRecordById(id: String)
}
