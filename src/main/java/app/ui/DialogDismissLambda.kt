/*
 * Callable composable that draws a text button calling onDismiss, with its label supplied by
 * CloseButtonLabel inside the button's row scope.
 */
package app.ui

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * 对话框的"关闭"按钮，点击调用onDismiss
 */
class DialogDismissLambda(private val onDismiss: () -> Unit) {
    @Composable
    operator fun invoke() {
        TextButton(onClick = onDismiss) {
            with(CloseButtonLabel) { this@TextButton.invoke() }
        }
    }
}
