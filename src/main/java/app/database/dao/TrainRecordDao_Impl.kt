/*
 * Implements TrainRecordDao by wrapping each call in a DatabaseTask, together with a kind number
 * and its argument, and handing it to CoroutinesRoom.execute. The boolean passed to execute makes
 * Room run the writes inside a transaction and the read outside one. The statements kept as fields
 * are built against the same database once and reused instead of being compiled for every call.
 */
package app.database.dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import org.solvetro.lbjconsole.database.TrainDatabase_Impl
import androidx.room.SharedSQLiteStatement

/**
 * The records DAO. Writes run in a transaction on Room's transaction dispatcher, reads on its
 * query dispatcher; the work itself is done by DatabaseTask kinds 2 to 6.
 */
@Suppress("UNCHECKED_CAST")
class TrainRecordDao_Impl(@JvmField val database: TrainDatabase_Impl) : TrainRecordDao {
    @JvmField
    val insertAdapter = EntityInsertAdapter(database, 1)

    @JvmField
    val keyStatement = SingleKeyStatement(database)

    // Empties train_records; used by ClearRecordsAction.
    @JvmField
    val clearStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM train_records"
    }

    override suspend fun insertRecord(record: TrainRecordEntity) {
        CoroutinesRoom.execute(database, true, DatabaseTask(5, this, record))
    }

    override suspend fun insertRecords(records: List<TrainRecordEntity>) {
        CoroutinesRoom.execute(database, true, DatabaseTask(6, this, records))
    }

    override suspend fun getAllRecords(): List<TrainRecordEntity> {
        // The 0 is the number of bind arguments, since this query has none.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM train_records ORDER BY timestamp DESC", 0)
        // Room uses this signal to cancel the running query when the calling coroutine is
        // cancelled.
        val signal = createCancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, DatabaseTask(3, this, query)) as List<TrainRecordEntity>
    }

    override suspend fun deleteRecordsByIds(ids: List<String>) {
        // The task receives a new ArrayList copy of ids, not the caller's list.
        CoroutinesRoom.execute(database, true, DatabaseTask(4, this, ArrayList(ids)))
    }

    override suspend fun deleteRecordById(id: String) {
        CoroutinesRoom.execute(database, true, DatabaseTask(2, this, id))
    }
}
