package app.ui2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.transit.AltRouteOption
import app.transit.MergeSettings

@Composable
fun ColumnScope.AltOptionMenuItems(
    state: MergeSettings,
    expandedState: MutableState<Boolean>,
    onSelect: (AltRouteOption) -> Unit
) {
    // One item per AltRouteOption. Handlers are cached per onSelect, state and option, and
    // expandedState is not among the keys.
    AltRouteOption.values().forEach { option ->
        val clickHandler = remember(onSelect, state, option) {
            MenuItemClick<AltRouteOption>(onSelect, state, option, expandedState)
        }
        DropdownMenuItem(text = { JavaContent(SecondaryTextContent(option)) }, onClick = clickHandler)
    }
}
