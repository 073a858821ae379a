/*
 * Keeps a relative-age label for a record date current by writing it into the given state, then
 * sleeping and repeating until the calling coroutine is cancelled; a null date clears the label.
 */
package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import java.util.Date

suspend fun RecordEffect(recordDate: Date?, timeAgo: MutableState<String?>) {
    if (recordDate == null) {
        timeAgo.value = null
        return
    }
    var timeElapsed: Long
    var updateInterval: Long
    while (true) {
        val currentTime = Date().time
        val dateTime = recordDate.time
        timeElapsed = (currentTime - dateTime) / 1000
        val timeAgoText = when {
            timeElapsed < 60 -> "${timeElapsed}秒前"
            timeElapsed < 3600 -> "${timeElapsed / 60}分钟前"
            else -> "${timeElapsed / 3600}小时前"
        }
        timeAgo.value = timeAgoText
        // Refresh rate follows the label's unit, e.g. 45 s elapsed waits 500 ms, 120 s waits 30 s.
        updateInterval = when {
            timeElapsed < 60 -> 500L
            timeElapsed < 3600 -> 30000L
            else -> 300000L
        }
        delay(updateInterval)
    }
}
