/*
 * Reports the chosen address to onSelect, then closes the menu by setting expandedState to false.
 */
package app.ui2

import androidx.compose.runtime.MutableState

class AddressSelectCallback(
    val onSelect: (String) -> Unit,
    val address: String,
    val expandedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onSelect(address)
        expandedState.value = false
    }
}
