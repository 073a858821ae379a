// Stands in for Room's TransactionElement (internal to room-ktx): marks a coroutine context that
// runs inside a database transaction and keeps the dispatcher of the transaction's thread.
package transaction

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Lacks the acquire and release reference count of Room's element.
 */
class TransactionContextElement(val dispatcher: ContinuationInterceptor) : AbstractCoroutineContextElement(KEY) {
    companion object KEY : CoroutineContext.Key<TransactionContextElement>
}
