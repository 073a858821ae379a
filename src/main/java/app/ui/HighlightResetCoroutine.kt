/*
 * Clears a highlight flag after a short pause, either as a direct suspend call or through a
 * coroutine-block object.
 */
package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

internal suspend fun resetHighlight(highlighted: MutableState<Boolean>) {
    // A flag that is already false returns at once; a true flag stays true for 120 ms. If the
    // coroutine is cancelled during the delay, the flag stays true.
    if (highlighted.value) {
        delay(120L)
        highlighted.value = false
    }
}

/**
 * resetHighlight的协程块形式，供LaunchedEffect使用
 */
internal class HighlightResetCoroutine(
    private val highlighted: MutableState<Boolean>,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = resetHighlight(highlighted)
}
