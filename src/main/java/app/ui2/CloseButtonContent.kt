/*
 * Supplies a single fixed text label that is placed inside a button's row content.
 */
package app.ui2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object CloseButtonContent {
    @Composable
    operator fun RowScope.invoke() {
        Text(text = "关闭")
    }
}
