/*
 * Draws the disconnect button's row content: a 16 dp Bluetooth-disabled icon, an 8 dp gap, then
 * the text label.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BluetoothDisabled
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * "断开连接" 按钮内容（Row 形式，带蓝牙断开图标 + 文字）
 */
object DisconnectButtonContent {
    @Composable
    operator fun RowScope.invoke() {
        // The icon has no content description, so accessibility services announce only the text
        // that follows.
        Icon(
            Icons.Default.BluetoothDisabled,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text("断开连接")
    }
}
