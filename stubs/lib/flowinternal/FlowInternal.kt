// Stand-ins for kotlinx.coroutines.flow.internal.AbortFlowException (internal in kotlinx.coroutines)
// and the upstream Flow of dropWhile, named under the invented package `flowinternal`.
package flowinternal

import java.util.concurrent.CancellationException

/**
 * Keeps a full stack trace, which kotlinx.coroutines skips for this exception.
 */
class CollectAbort(@JvmField val owner: Any) : CancellationException("Flow was aborted, no more elements needed")

interface UpstreamFlow : flow.FlowSource<Any?>
