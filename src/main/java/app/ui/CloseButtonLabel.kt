/*
 * Supplies the close button's text as a RowScope extension called inside a button's row content.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * 关闭按钮文字
 */
object CloseButtonLabel {
    @Composable
    operator fun RowScope.invoke() {
        Text("关闭")
    }
}
