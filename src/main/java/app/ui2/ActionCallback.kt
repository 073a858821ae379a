package app.ui2

import androidx.compose.ui.platform.UriHandler
import observer.ObservableOwner
import observer.OwnerObserver

/**
 * Each actionType needs a matching target: a UriHandler for 0, a FragmentExecutor for 1, and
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
        // This branch returns whatever J_2.g returns, and the others return Unit.
        1 -> {
            androidx.lifecycle.J_2.g(target as FragmentExecutor)
        }
        else -> { // attaches an observer for the owner to its own lifecycle
            (target as androidx.lifecycle.w_2).lifecycle.a(
                OwnerObserver(target as ObservableOwner)
            )
            Unit
        }
    }
}
