package app.ui2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.transit.MergeSettings
import app.transit.MergeGroupBy

@Composable
fun ColumnScope.OptionMenuItems(
    state: MergeSettings,
    expandedState: MutableState<Boolean>,
    onSelect: (MergeGroupBy) -> Unit
) {
    // One menu item per MergeGroupBy. Each click handler is remembered per onSelect, state and
    // option, but expandedState is not a key.
    MergeGroupBy.values().forEach { option ->
        val clickHandler = remember(onSelect, state, option) {
            MenuItemClick<MergeGroupBy>(onSelect, state, option, expandedState)
        }
        DropdownMenuItem(text = { JavaContent(LabelTextContent(option)) }, onClick = clickHandler)
    }
}
