/*
 * Draws a scrolling column of label and value rows, one per input pair in list order, with known
 * raw keys replaced by fixed display labels. When a position is given, a coordinate row follows
 * the pairs. An empty list with a null position gives only the padded empty column.
 */
package app.ui2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.unit.dp

/**
 * Train details panel content.
 *
 * - Shows one row per label/value pair, known keys get a display label
 * - Shows geographic coordinates if available
 */
@androidx.compose.runtime.Composable
fun TrainDetailsContent(
    pairs: List<Pair<String, String>>,
    position: org.osmdroid.util.GeoPoint?
) {
    // verticalScroll lets the rows run past the available height, and the remembered scroll state
    // keeps the offset across recompositions.
    androidx.compose.foundation.layout.Column(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .verticalScroll(androidx.compose.foundation.rememberScrollState())
            .padding(vertical = 8.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top
    ) {
        // Each Pair is split into label and value; duplicate labels are not merged and give
        // duplicate rows.
        pairs.forEach { (label, value) ->
            androidx.compose.foundation.layout.Row(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceBetween,
                verticalAlignment = androidx.compose.ui.Alignment.Top
            ) {
                // Keys that are not listed show their raw text, while time and timestamp map to
                // the same label and so show the same heading.
                val displayLabel = when (label) {
                    "loco" -> "机车号"
                    "loco_type" -> "机车型号"
                    "rssi" -> "信号强度"
                    "speed" -> "速度"
                    "position" -> "位置"
                    "route" -> "线路"
                    "time" -> "时间"
                    "timestamp" -> "时间"
                    "receivedTimestamp" -> "接收时间"
                    else -> label
                }
                // SpaceBetween places this label at the start of the row and the value at the end.
                androidx.compose.material3.Text(
                    text = displayLabel,
                    style = androidx.compose.material3.MaterialTheme.typography.titleMedium
                )
                androidx.compose.material3.Text(
                    text = value.toString(),
                    style = androidx.compose.material3.MaterialTheme.typography.bodyMedium
                )
            }
        }

        // A null position skips the coordinate row entirely; otherwise it is added after all the
        // pairs.
        if (position != null) {
            androidx.compose.foundation.layout.Row(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceBetween,
                verticalAlignment = androidx.compose.ui.Alignment.Top
            ) {
                androidx.compose.material3.Text(
                    text = "坐标信息",
                    style = androidx.compose.material3.MaterialTheme.typography.titleMedium
                )
                // "%.6f" keeps six decimal places, so latitude 39.9 prints as 39.900000. With no
                // Locale argument, String.format uses the default locale, which decides the
                // decimal separator.
                androidx.compose.material3.Text(
                    text = "${String.format("%.6f", position.latitude)}, ${String.format("%.6f", position.longitude)}",
                    style = androidx.compose.material3.MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
