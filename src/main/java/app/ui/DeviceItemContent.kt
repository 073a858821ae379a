/*
 * Builds one animated card for the device at a list index. Press-driven scale and elevation
 * animations wrap the shared card content. Two remembered flags, pressed and raised, are set by
 * the pointer handler and feed the spring scale and tween elevation targets. The scale state
 * reaches the card through a graphics layer, and the same pressed flag goes to the card content,
 * so taps and gestures share one state.
 */
package app.ui

import android.bluetooth.BluetoothDevice
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import app.ui2.ToggleSelectionHandler

class DeviceItemContent(
    val devices: ArrayList<BluetoothDevice>,
    val onDeviceClick: (BluetoothDevice) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // Indexes straight into the list, so an index past its end throws
        // IndexOutOfBoundsException.
        val device = devices[i]
        // Two flags that drive the card's scale and elevation
        val pressed = remember { mutableStateOf(false) }
        val raised = remember { mutableStateOf(false) }

        // The pressed flag wins over raised, giving 0.96, else 1.02, else 1.0. Damping 0.5 lets
        // the scale overshoot slightly. Elevation follows the same order: 1, 6, 2 dp.
        val scale = animateFloatAsState(targetValue = if (pressed.value) 0.96f else if (raised.value) 1.02f else 1.0f, animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f), label = "cardScale")
        val elevation = animateDpAsState(targetValue = if (pressed.value) 1.dp else if (raised.value) 6.dp else 2.dp, animationSpec = tween(durationMillis = 150, easing = FastOutSlowInEasing), label = "cardElevation")
        
        // Keyed on the pressed value, so the effect restarts each time the flag flips, while the
        // coroutine object itself is remembered once.
        LaunchedEffect(pressed.value, remember { HighlightResetCoroutine(pressed, null) })
        
        // pointerInput keyed on Unit keeps one gesture handler for the card's lifetime, and the
        // layer handler is rebuilt only if the scale state object changes.
        Card(
            modifier = Modifier.fillMaxWidth().graphicsLayer(remember(scale) { ToggleSelectionHandler(scale, 2) }).pointerInput(Unit, remember { PressGestureHandler(pressed, raised, null) }),
            elevation = CardDefaults.cardElevation(defaultElevation = elevation.value)
        ) {
            DeviceCardContent(onDeviceClick, device, pressed).invoke(this)
        }
    }
}
