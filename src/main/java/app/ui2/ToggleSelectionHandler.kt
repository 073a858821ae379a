/*
 * One callback serves two jobs chosen by kind: kinds 0 and 1 toggle a record in a snapshot list,
 * and any other kind copies a numeric state into a graphics layer's scale. target and value must
 * have the types that kind casts to, or the casts throw.
 */
package app.ui2

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.transit.TrainRecord

class ToggleSelectionHandler(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val record = value as TrainRecord
                val mutableList = target as SnapshotStateList<TrainRecord>
                // A first call adds an absent record and a second removes it again, so repeated
                // taps alternate.
                if (mutableList.contains(record)) {
                    mutableList.remove(record)
                } else {
                    mutableList.add(record)
                }
            }
            1 -> {
                val record = value as TrainRecord
                val mutableList = target as SnapshotStateList<TrainRecord>
                if (mutableList.contains(record)) {
                    mutableList.remove(record)
                } else {
                    mutableList.add(record)
                }
            }
            else -> {
                val graphicsLayer = value as GraphicsLayerScope
                val scaleState = target as State<Number>
                // Both axes get the same value, so scaling is uniform; 1.2 enlarges width and
                // height by 20%.
                graphicsLayer.scaleX = scaleState.value.toFloat()
                graphicsLayer.scaleY = scaleState.value.toFloat()
            }
        }
    }
}
