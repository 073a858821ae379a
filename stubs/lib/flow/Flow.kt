// Stand-ins for kotlinx.coroutines.flow types named under the invented package `flow`:
// Flow / FlowCollector, the upstream of takeWhile, and the collectors of takeWhile and dropWhile.
package flow

import flowinternal.CollectAbort
import kotlin.jvm.internal.Ref

/** Stands in for FlowCollector. */
interface FlowSink<T> {
    suspend fun emit(value: T)
}

/** Stands in for Flow. */
interface FlowSource<T> {
    suspend fun collect(collector: FlowSink<T>)
}

/** Stands in for the upstream Flow of takeWhile. */
interface SourceFlow : FlowSource<Any?>

/** Stands in for the `suspend (T) -> Boolean` predicate of dropWhile. */
fun interface FlowCondition {
    suspend fun test(value: Any?): Boolean
}

/** takeWhile's collector: passes values on while the predicate holds, then aborts the upstream. */
class WhileCollector(private val predicate: Function2<*, *, *>, private val collector: FlowSink<Any?>) : FlowSink<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        if ((predicate as suspend (Any?) -> Boolean).invoke(value)) collector.emit(value) else throw CollectAbort(this)
    }
}

/** dropWhile's collector: drops values until the condition first fails, then passes all on. */
class ConditionalCollector(
    private val matched: Ref.BooleanRef,
    private val collector: FlowSink<Any?>,
    private val condition: FlowCondition,
) : FlowSink<Any?> {
    override suspend fun emit(value: Any?) {
        if (matched.element) {
            collector.emit(value)
        } else if (!condition.test(value)) {
            matched.element = true
            collector.emit(value)
        }
    }
}
