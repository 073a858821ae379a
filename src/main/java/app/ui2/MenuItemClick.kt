/*
 * Binds one option to a dropdown item: invoking it passes the option to onSelect, then sets the
 * shared expanded flag to false.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.transit.MergeSettings

// The click handler of one merge-settings menu item: hands the option on and closes the menu.
class MenuItemClick<T>(
    val onSelect: (T) -> Unit,
    val state: MergeSettings,
    val option: T,
    val expandedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The menu closes after every pick, including a repeat of the current option.
        onSelect(option)
        expandedState.value = false
    }
}
