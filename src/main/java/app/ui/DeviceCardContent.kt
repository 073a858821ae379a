/*
 * Renders the inside of one Bluetooth device card as a clickable row: a tinted Bluetooth icon,
 * then the device name and hardware address stacked in a column. The instance is built with a
 * selection callback, the device and a shared pressed flag, then invoked inside the card's column
 * scope. A click hands all three to DeviceClickAction, so one tap reaches both the caller's
 * callback and its pressed state.
 */
package app.ui

import android.bluetooth.BluetoothDevice
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class DeviceCardContent(
    val onSelect: (BluetoothDevice) -> Unit,
    val device: BluetoothDevice,
    val pressed: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Remembered so the same interaction source survives recompositions; a new one on each
        // pass would drop an in-progress press and its ripple.
        val source = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = source,
                    indication = ripple(bounded = true),
                    onClick = DeviceClickAction(onSelect, device, pressed)
                )
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has a null content description, so accessibility skips it and relies on the
            // name text beside it.
            Icon(
                imageVector = Icons.Default.Bluetooth,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            // Weight 1 gives the text column all the width left after the 20 dp icon and the 12 dp
            // gap, so long names wrap inside that space instead of widening the row.
            Column(modifier = Modifier.weight(1f)) {
                // A device whose name is null shows a fixed fallback label.
                Text(
                    text = device.name ?: "未知设备",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = device.address,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
