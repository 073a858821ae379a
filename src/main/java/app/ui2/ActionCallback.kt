package app.ui2

import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.UriHandler
import androidx.lifecycle.SavedStateViewModelFactory
import observer.ObservableOwner
import observer.OwnerObserver

/**
 * Each actionType needs a matching target: a UriHandler for 0, a ComponentActivity for 1, and
 * otherwise an owner that is also an ObservableOwner.
 */
class ActionCallback(
    val target: Any,
    val actionType: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (actionType) {
        0 -> { // opens the project page through the UriHandler
            val handler = target as UriHandler
            handler.openUri("https://repo.example/console")
            Unit
        }
        // This branch returns the activity's default ViewModel factory, and the others return Unit.
        1 -> {
            (target as ComponentActivity).let { SavedStateViewModelFactory(it.application, it, it.intent?.extras) }
        }
        else -> { // attaches an observer for the owner to its own lifecycle
            (target as androidx.lifecycle.LifecycleOwner).lifecycle.addObserver(
                OwnerObserver(target as ObservableOwner)
            )
            Unit
        }
    }
}
