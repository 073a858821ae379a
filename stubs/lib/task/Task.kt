// Stand-ins for androidx.core's CallbackWithHandler parts named under the invented package `task`:
// its Executor, FontRequestWorker.TypefaceResult, and its result / failure Runnables. The font
// request callback they report to has no counterpart in this app, so running them throws.
package task

interface TaskExecutor {
    fun execute(runnable: Runnable)
}

/** Stands in for FontRequestWorker.TypefaceResult: 0 with a value, or a failure code. */
class TaskResult(@JvmField val code: Int, @JvmField val value: Any?)

class ResultRunnable(private val kind: Int, private val handler: Any, private val value: Any?) : Runnable {
    override fun run(): Unit = throw UnsupportedOperationException("CallbackWithHandler stand-in: no font request callback")
}

class ErrorRunnable(private val handler: Any, private val code: Int) : Runnable {
    override fun run(): Unit = throw UnsupportedOperationException("CallbackWithHandler stand-in: no font request callback")
}
