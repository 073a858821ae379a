// Stands in for room-ktx's withTransaction block: runs the body between beginTransaction and
// endTransaction of the database, marking the transaction successful when the body returns.
package transaction

import androidx.room.RoomDatabase
import kotlinx.coroutines.CoroutineScope
import lambdas.TransactionBody
import kotlin.coroutines.Continuation

class TransactionBlock(
    private val database: RoomDatabase,
    private val body: TransactionBody,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Room also acquires and releases the TransactionElement around this; this stub does not.
        database.beginTransaction()
        try {
            val result = body()
            database.setTransactionSuccessful()
            return result
        } finally {
            database.endTransaction()
        }
    }
}
