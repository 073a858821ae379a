/*
 * One function object whose behaviour depends on mode, with its constructor fields reinterpreted
 * by casts in each branch. Mode 0 is a DisposableEffect body: it registers a LifecycleMapObserver
 * and returns a MapLifecycleEffect built from the same objects. Any other mode handles a toggle:
 * it stores the Boolean and launches ServiceToggleLambda. A field of the wrong type for the mode
 * throws ClassCastException.
 */
package app.ui2

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MapEffectBlock(
    private val owner: Any,
    private val state: MutableState<Any?>,
    private val context: Any,
    private val mode: Int
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (mode) {
            0 -> {
                val effectScope = arg as DisposableEffectScope
                val lifecycleOwner = owner as LifecycleOwner
                val mapViewRef = state
                @Suppress("UNCHECKED_CAST")
                val myLocationOverlayRef = context as MutableState<Any?>

                // The observer is added to the lifecycle before MapLifecycleEffect gets it, so the
                // returned effect holds the registered instance.
                val observer = LifecycleMapObserver(0, mapViewRef, myLocationOverlayRef)
                lifecycleOwner.lifecycle.addObserver(observer)

                MapLifecycleEffect(lifecycleOwner, observer, myLocationOverlayRef, mapViewRef)
            }
            else -> {
                val isChecked = arg as Boolean
                // The state is set before the coroutine starts, so the UI shows the new value even
                // while the service call is still pending.
                state.value = isChecked
                val co = owner as CoroutineScope
                val ctx = context as Context
                co.launch {
                    ServiceToggleLambda(ctx, isChecked).invoke()
                }
                // Returns Unit so that this branch also yields a value of the Any? result type.
                Unit
            }
        }
    }
}
