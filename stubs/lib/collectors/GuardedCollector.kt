// Stand-in for kotlinx.coroutines.flow.internal.SafeCollector (internal in kotlinx.coroutines),
// named `collectors.GuardedCollector`. It forwards emissions; the context-preservation checks of the
// real collector are not reproduced, and it holds no intercepted continuation to release.
package collectors

import kotlin.coroutines.CoroutineContext
import streams.FlowSink

class GuardedCollector(
    private val collector: FlowSink,
    @JvmField val collectContext: CoroutineContext,
) : FlowSink {
    /**
     * Foreign-context emits pass here; SafeCollector throws IllegalStateException for them.
     */
    override suspend fun emit(value: Any?) = collector.emit(value)

    fun releaseIntercepted() {}
}
