// Stand-ins for kotlinx.coroutines.flow.Flow / FlowCollector, named `streams.FlowSource` /
// `streams.FlowSink` (untyped) in CompositeHelper.
package streams

interface FlowSink {
    suspend fun emit(value: Any?)
}

interface FlowSource {
    suspend fun collect(collector: FlowSink)
}
