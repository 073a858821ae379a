/*
 * Fills the actions slot of a TopAppBar, whose RowScope lays the children out left to right: an
 * optional status text, a coloured dot, a gap and the Bluetooth icon button. It keeps no state.
 * Reading titleState.value here makes the row recompose when the text changes, and the dot follows
 * the color passed by the caller.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * 顶栏右侧操作区域（可选文字 + 状态圆点 + 图标按钮）
 */
@Composable
fun RowScope.TopBarActions(
    titleState: MutableState<String?>,
    color: Color,
    onBluetoothClick: () -> Unit
) {
    // Text is emitted only when the state holds a string; null adds nothing, so the dot comes
    // first.
    titleState.value?.let { titleStr ->
        Text(
            titleStr,
            modifier = Modifier.padding(end = 8.dp),
            style = MaterialTheme.typography.bodySmall
        )
    }
    // A 10dp circle filled with the caller's color, drawn on every call whether or not a title is
    // shown.
    Box(modifier = Modifier
        .size(10.dp)
        .background(color, CircleShape)
    )
    Spacer(modifier = Modifier.width(8.dp))
    // The button's content is the shared bluetoothIconLambda instance, and a tap goes straight to
    // onBluetoothClick.
    IconButton(
        onClick = onBluetoothClick,
        content = ComposableLambdas.bluetoothIconLambda
    )
}
