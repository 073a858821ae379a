/*
 * Wraps MapScreen as a composable function value that holds its seven arguments and passes them on
 * unchanged each time it is invoked.
 */
package app.ui2

import androidx.compose.runtime.Composable
import app.transit.TrainRecord

class MapScreenWrapper(
    private val records: List<TrainRecord>,
    private val onRefresh: () -> Unit,
    private val onPointSelected: (Any) -> Unit,
    private val initialCenter: Pair<Double, Double>?,
    private val zoom: Double,
    private val followLocation: Boolean,
    private val overlayContent: (Pair<Double, Double>?, Double, Boolean) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The arguments are fixed at construction, so a wrapper keeps showing the records it was
        // built with.
        MapScreen(records, onRefresh, onPointSelected, initialCenter, zoom, followLocation, overlayContent)
    }
}
