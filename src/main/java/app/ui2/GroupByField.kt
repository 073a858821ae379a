/*
 * Draws the group-by picker inside an exposed dropdown box: a read-only text field registered as
 * the menu's anchor, with the menu of options below it. The field shows the display name of
 * dropdownState.selection, and its arrow follows expandedState. Taps on the anchored field reach
 * the enclosing box's onExpandedChange, which the caller supplies. Dismissing the menu goes
 * through a FlagResetAction on expandedState, while OptionMenuItems gets the same settings, state
 * and onSelect.
 */
package app.ui2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.transit.MergeSettings
import app.transit.MergeGroupBy

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExposedDropdownMenuBoxScope.GroupByField(
    dropdownState: MergeSettings,
    expandedState: MutableState<Boolean>,
    onSelect: (MergeGroupBy) -> Unit
) {
    // A read-only field that shows the current selection's label. menuAnchor positions the
    // dropdown below this field.
    OutlinedTextField(
        value = dropdownState.selection.displayName,
        onValueChange = {},
        readOnly = true,
        leadingIcon = { JavaContent(ComposableSingletons.GroupIconLambda) },
        trailingIcon = { JavaContent(ExposedDropdownTrailingIconAlt(expandedState)) },
        label = { JavaContent(ComposableSingletons.GroupModeTextLambda) },
        modifier = Modifier.fillMaxWidth().menuAnchor(),
        shape = RoundedCornerShape(12.dp)
    )
    // Remembered without keys, so the handler keeps the expandedState from the first composition.
    val dismissHandler = remember { FlagResetAction(expandedState, 1) }
    // The menu is open exactly while expandedState.value is true.
    ExposedDropdownMenu(expanded = expandedState.value, onDismissRequest = dismissHandler) {
        OptionMenuItems(dropdownState, expandedState, onSelect)
    }
}
