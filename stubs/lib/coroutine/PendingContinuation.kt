// Stands in for kotlinx.coroutines' CancellableContinuationImpl as suspendCancellableCoroutine
// uses it: result() suspends unless the outcome is already there, the first resume or cancel wins,
// and setupCancellation resumes the caller with the cancellation of its Job.
package coroutine

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class PendingContinuation(val resumeMode: Int, private val delegate: Continuation<Any?>) : Continuation<Any?> {
    private class Outcome(val result: Result<Any?>)

    private val state = AtomicReference<Any?>(UNDECIDED)
    private var cancellationHandle: DisposableHandle? = null

    override val context: CoroutineContext get() = delegate.context

    override fun resumeWith(result: Result<Any?>) {
        while (true) {
            // A later resume is dropped here; kotlinx.coroutines throws IllegalStateException
            // unless already cancelled.
            when (state.get()) {
                UNDECIDED -> if (state.compareAndSet(UNDECIDED, Outcome(result))) break
                SUSPENDED -> if (state.compareAndSet(SUSPENDED, RESUMED)) {
                    // Resumes directly on the caller's thread; kotlinx.coroutines dispatches per
                    // resumeMode, which this stub never reads.
                    delegate.resumeWith(result)
                    break
                }
                else -> return
            }
        }
        cancellationHandle?.dispose()
    }

    fun cancel(cause: Throwable) = resumeWith(Result.failure(cause))

    @OptIn(InternalCoroutinesApi::class)
    fun setupCancellation() {
        cancellationHandle = delegate.context[Job]?.invokeOnCompletion(onCancelling = true) { cause ->
            if (cause != null) cancel(cause)
        }
    }

    fun result(): Any? {
        if (state.compareAndSet(UNDECIDED, SUSPENDED)) return COROUTINE_SUSPENDED
        return (state.get() as Outcome).result.getOrThrow()
    }

    private companion object {
        val UNDECIDED = Any()
        val SUSPENDED = Any()
        val RESUMED = Any()
    }
}
