package app.ui2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.transit.MergeSettings
import app.transit.RouteOption

@Composable
fun ColumnScope.OptionMenuItems(
    state: MergeSettings,
    expandedState: MutableState<Boolean>,
    onSelect: (RouteOption) -> Unit
) {
    // One menu item per RouteOption. Each click handler is remembered per onSelect, state and
    // option, but expandedState is not a key.
    RouteOption.values().forEach { option ->
        val clickHandler = remember(onSelect, state, option) {
            MenuItemClick<RouteOption>(onSelect, state, option, expandedState)
        }
        DropdownMenuItem(text = { LabelTextContent(option) }, onClick = clickHandler)
    }
}
