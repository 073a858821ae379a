/*
 * Reacts to lifecycle events in one of two modes chosen by an integer, and casts the other two
 * constructor values to whatever that mode expects. In the map mode it reads the map and the
 * location overlay from mutable state holders on each event, so those holders can be filled after
 * the observer is registered. In the other mode it links a back callback holder to a dispatcher
 * once the owner is created.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import backpress.BackCallbackHolder
import backpress.FragmentExecutor
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay
import platform.version.BackDispatcherCompat

// kind 0 forwards lifecycle events to the map and its location overlay;
// any other kind attaches the platform back dispatcher once created
class LifecycleMapObserver(
    private val kind: Int,
    private val target: Any,
    private val source: Any
) : LifecycleEventObserver {
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val mapViewRef = target as MutableState<MapView?>
                @Suppress("UNCHECKED_CAST")
                val myLocationOverlayRef = source as MutableState<MyLocationNewOverlay?>
                // Any exception from the map calls is printed and swallowed, so it never
                // propagates out of the lifecycle callback.
                try {
                    when (event) {
                        Lifecycle.Event.ON_RESUME -> {
                            mapViewRef.value?.onResume()
                            myLocationOverlayRef.value?.enableMyLocation()
                        }
                        Lifecycle.Event.ON_PAUSE -> {
                            mapViewRef.value?.onPause()
                            myLocationOverlayRef.value?.disableMyLocation()
                        }
                        Lifecycle.Event.ON_DESTROY -> {
                            // Only the map is detached on destroy. If a holder is still null, its
                            // safe call makes that step a no-op.
                            mapViewRef.value?.onDetach()
                        }
                        else -> {}
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                if (event == Lifecycle.Event.ON_CREATE) {
                    val backDispatcher = BackDispatcherCompat.dispatcherOf(
                        source as FragmentExecutor
                    )
                    val holder = target as BackCallbackHolder
                    // The dispatcher is stored on the holder before the holder registers its own
                    // callback. This runs only for ON_CREATE, so registration happens once per
                    // created owner.
                    holder.dispatcher = backDispatcher
                    holder.register(holder.callback)
                }
            }
        }
    }
}
