/*
 * Composes the body shown when a record card expands: a map preview of the record's location and,
 * below it, the position text from infoMap. The map is an Android view built by MapViewFactory for
 * a one-record HistoryRecordGroup keyed by the record's uniqueKey, with the record's geo point as
 * its only point. Only the "position_info" entry of infoMap is read.
 */
package app.ui2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.transit.HistoryRecordGroup
import app.transit.TrainRecord

// Renders the record's map preview and position info inside an AnimatedVisibility scope
class RecordMapPreviewContent(
    private val infoMap: LinkedHashMap<String, String>,
    private val record: TrainRecord
) {
    /**
     * Column content for an AnimatedVisibility block; the map box shows only when the record
     * yields a geo point.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Computed once and kept across recompositions; a null point skips the map box
            // entirely.
            val coordinate = remember { record.toGeoPoint() }
            // it is the non-null point, passed below as a one-element list.
            coordinate?.let {
                // The fixed 220 dp height gives the map the same space on every card; clip rounds
                // the corners of the hosted view.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(220.dp)
                        .padding(vertical = 4.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    // Remembered so the same source survives recomposition; with indication null,
                    // taps on the map show no ripple.
                    val interactionSource = remember { MutableInteractionSource() }
                    // factory runs only when the view is first created, not on recomposition;
                    // update hands the created view to CallbackDispatcher(5).
                    AndroidView(
                        factory = MapViewFactory(HistoryRecordGroup(record.uniqueKey, listOf(record)), null, listOf(it), {}, record),
                        modifier = Modifier.clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = {}
                        ),
                        update = { CallbackDispatcher(5)(it) }
                    )
                }
            }
            // Spacer and text appear only when the key is present; the fallback to an empty string
            // only satisfies the nullable map lookup.
            if (infoMap.containsKey("position_info")) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = infoMap["position_info"] ?: "",
                    fontSize = 14.sp,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }
        }
    }
}
