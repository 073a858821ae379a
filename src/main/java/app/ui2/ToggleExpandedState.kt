package app.ui2

import androidx.compose.runtime.MutableState

class ToggleExpandedState(
    val expandedState: MutableState<Boolean>,
    val kind: Int,
) : (Boolean) -> Unit {
    // kind only tells which menu the state belongs to (device address, group by or time window)
    override fun invoke(expanded: Boolean) {
        // The incoming value is ignored, and each call flips the stored state.
        expandedState.value = !expandedState.value
    }
}
