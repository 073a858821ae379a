package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun resetHighlight(highlighted: MutableState<Boolean>) {
    if (highlighted.value) {
        // Keeps the highlight for 120 ms, then clears it.
        delay(120L)
        highlighted.value = false
    }
}
