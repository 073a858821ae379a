/*
 * Pointer-input handler that raises a device card while a finger is down and lowers it on release.
 */
package app.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.coroutines.Continuation

/**
 * 设备卡片的触摸处理：手指按住时抬起卡片，松开或取消时放下。
 * 按下标志pressed由点击操作（DeviceClickAction）设置，这里不改。
 */
class PressGestureHandler(
    private val pressed: MutableState<Boolean>,
    private val raised: MutableState<Boolean>,
    completion: Continuation<*>?
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // awaitEachGesture waits for the next gesture after each one ends, so every touch repeats
        // the raise and lower.
        scope.awaitEachGesture {
            // The row inside handles the click itself, so the down may already be consumed.
            awaitFirstDown(requireUnconsumed = false)
            // A card whose click already set pressed stays flat: pressed true gives raised false,
            // and pressed false gives raised true.
            raised.value = !pressed.value
            waitForUpOrCancellation()
            raised.value = false
        }
    }
}
