/*
 * A suspend function object that ignores its continuation argument and, when invoked, returns
 * whatever ExportRecordsLambda produces for the same owner.
 */
package app.train

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The work of [ResourceAttributes.loadInBackground]: the JSON backup of all records.
 */
class LoadTask(
    private val owner: ResourceAttributes,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any {
    override suspend fun invoke(scope: CoroutineScope): Any = ExportRecordsLambda(owner).invoke(scope)
}
