// Stand-ins for androidx.activity types LifecycleMapObserver names under `backpress`:
// ComponentActivity (as the back-invoker source) and OnBackPressedDispatcher with its private
// platform dispatcher and callback.
package backpress

import android.window.OnBackInvokedDispatcher

/** The activity whose platform back dispatcher is attached. */
interface FragmentExecutor

/** OnBackPressedDispatcher's platform dispatcher, its callback, and registering that callback. */
abstract class BackCallbackHolder {
    @JvmField
    var dispatcher: OnBackInvokedDispatcher? = null

    @JvmField
    var callback: Any? = null

    abstract fun register(callback: Any?)
}
