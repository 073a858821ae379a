// Stand-ins for the savedstate types ActionCallback names under `observer`: SavedStateRegistryOwner
// and the observer that restores the owner's state on ON_CREATE (savedstate's Recreator, internal
// there). Restoring is not reproduced: the observer only stops observing once created.
package observer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

interface ObservableOwner

class OwnerObserver(@JvmField val owner: ObservableOwner) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE) source.lifecycle.removeObserver(this)
    }
}
