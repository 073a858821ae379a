// Stands in for room-ktx's startTransactionCoroutine runnable: on the database's transaction
// thread it runs the block in a transaction context (that thread's dispatcher, the
// TransactionContextElement and Room's suspending transaction id) and resumes the caller with the
// block's result or its failure.
package transaction

import androidx.room.RoomDatabase
import coroutine.PendingContinuation
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

class TransactionRunnable(
    private val context: CoroutineContext,
    private val pending: PendingContinuation,
    private val database: RoomDatabase,
    private val block: TransactionBlock
) : Runnable {
    override fun run() {
        try {
            runBlocking(context.minusKey(ContinuationInterceptor)) {
                val dispatcher = coroutineContext[ContinuationInterceptor]!!
                val element = TransactionContextElement(dispatcher)
                val transactionContext = dispatcher + element +
                    database.suspendingTransactionId.asContextElement(System.identityHashCode(element))
                pending.resume(withContext(transactionContext, block))
            }
        } catch (e: Throwable) {
            pending.cancel(e)
        }
    }
}
