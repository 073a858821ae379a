package app.ui2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class ScrollToTopEffect(
    val delayMillis: Long,
    val records: List<*>,
    val listState: LazyListState,
    val isScrolling: MutableState<Boolean>,
    val autoScroll: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // All four conditions must hold. A zero or negative delayMillis turns the scroll off
        // entirely.
        val shouldScroll = delayMillis > 0
            && !isScrolling.value
            && !records.isEmpty()
            && autoScroll.value
        if (shouldScroll) {
            try {
                // This targets index 0 at offset 0, the very top of the list.
                listState.animateScrollToItem(0, 0)
            } catch (e: CancellationException) {
                // A touch on the list or a new effect cancels the animation; the list stays put.
                throw e
            } catch (e: Exception) {
                // fall back to an immediate jump when the animation fails
                listState.scrollToItem(0, 0)
            }
        }
    }
}
