/*
 * While the user has not scrolled and records exist, sets atTop to whether the first item shows
 * with an offset of at most 100 pixels.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class UpdateAtTopState(
    val records: List<*>,
    val listState: LazyListState,
    val scrolled: MutableState<Boolean>,
    val atTop: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!scrolled.value && !records.isEmpty()) {
            val atTopState = atTop
            // Index 0 at offset 80 gives true; index 1 gives false.
            atTopState.value =
                listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset <= 100
        }
    }
}
