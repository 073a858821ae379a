// Stand-ins for androidx.activity internals that DispatchRunnable names under `app.activity`:
// ComponentActivity.ReportFullyDrawnExecutorImpl's pending runnable, ComponentActivity's
// super.onBackPressed() wrapper, and another activity lambda (origin unclear).
package app.activity

/** Holds the runnable ReportFullyDrawnExecutorImpl runs next. */
open class DeferredRunnable {
    @JvmField
    var runnable: Runnable? = null
}

/** The activity whose super.onBackPressed() the wrapper calls. */
interface FragmentExecutor {
    fun onBackPressed()

    companion object {
        @JvmStatic
        fun execute(executor: FragmentExecutor) = executor.onBackPressed()
    }
}

/** An activity action run from a Runnable. */
interface ActionDispatcher {
    fun dispatch()

    companion object {
        @JvmStatic
        fun dispatch(dispatcher: ActionDispatcher) = dispatcher.dispatch()
    }
}
