package app.ui2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.transit.MergeTimeWindow
import app.transit.MergeSettings

@Composable
fun ColumnScope.AltOptionMenuItems(
    state: MergeSettings,
    expandedState: MutableState<Boolean>,
    onSelect: (MergeTimeWindow) -> Unit
) {
    // One item per MergeTimeWindow. Handlers are cached per onSelect, state and option, and
    // expandedState is not among the keys.
    MergeTimeWindow.values().forEach { option ->
        val clickHandler = remember(onSelect, state, option) {
            MenuItemClick<MergeTimeWindow>(onSelect, state, option, expandedState)
        }
        DropdownMenuItem(text = { JavaContent(SecondaryTextContent(option)) }, onClick = clickHandler)
    }
}
