/*
 * Implements a one-argument callback whose behaviour is fixed at construction by an integer kind.
 * Each call casts the argument to the type its kind expects. The map kinds redraw a MapView or
 * test an overlay, and the other kinds return Unit after the cast.
 */
package app.ui2

/**
 * Compose UI callbacks, the behaviour is selected by [kind].
 */
class CallbackDispatcher(private val kind: Int) : (Any?) -> Any? {

    /**
     * Kinds 0 to 12 are matched explicitly, and any other value, negatives included, falls to the
     * final String branch.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // As in every branch, an argument of the wrong type makes this cast throw
                // ClassCastException.
                val record = arg as app.transit.TrainRecord
                return Unit
            }
            1 -> {
                val record = arg as app.transit.TrainRecord
                return Unit
            }
            2 -> {
                val list = arg as List<*>
                return Unit
            }
            3 -> {
                val record = arg as app.transit.TrainRecord
                return Unit
            }
            4 -> {
                // MapView refresh callback
                val mapView = arg as org.osmdroid.views.MapView
                // invalidate() asks the map to redraw, and kind 5 does exactly the same.
                mapView.invalidate()
                return Unit
            }
            5 -> {
                // MapView refresh callback
                val mapView = arg as org.osmdroid.views.MapView
                mapView.invalidate()
                return Unit
            }
            6 -> {
                // Overlay filter: true for markers
                val overlay = arg as org.osmdroid.views.overlay.Overlay
                // This branch returns a Boolean instead of Unit: a Marker gives true and a
                // TilesOverlay gives false.
                return overlay is org.osmdroid.views.overlay.Marker
            }
            7 -> {
                val zoomLevel = arg as String
                return Unit
            }
            8 -> {
                val position = arg as Int
                return Unit
            }
            9 -> {
                // Only this cast is nullable, so null is accepted here but makes the non-null
                // casts elsewhere throw.
                val searchText = arg as String?
                return Unit
            }
            10 -> {
                val visible = arg as Boolean
                return Unit
            }
            11 -> {
                val id = arg as String
                return Unit
            }
            12 -> {
                val text = arg as String
                return Unit
            }
            else -> {
                val item = arg as String
                return Unit
            }
        }
    }
}
