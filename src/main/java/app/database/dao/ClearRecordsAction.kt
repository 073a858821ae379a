/*
 * Runs the shared "DELETE FROM train_records" statement of TrainRecordDao_Impl inside its own
 * transaction. The statement is acquired first and released in the outer finally, so it goes back
 * to Room even when the delete or the commit throws.
 */
package app.database.dao

import java.util.concurrent.Callable

/**
 * Runs before the records of a backup are inserted: it empties train_records, so that after the
 * import the table holds exactly the backup's records.
 */
class ClearRecordsAction(private val dao: TrainRecordDao) : Callable<Unit> {
    override fun call() {
        // This only works with TrainRecordDao_Impl; any other TrainRecordDao throws
        // ClassCastException here.
        val owner = dao as TrainRecordDao_Impl
        val statement = owner.clearStatement
        val __db = owner.database
        val _stmt = statement.acquire()
        try {
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                // Without this mark, endTransaction rolls the delete back.
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            statement.release(_stmt)
        }
    }
}
