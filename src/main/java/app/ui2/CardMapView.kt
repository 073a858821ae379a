/*
 * Holds a map center point and its zoom level together as one immutable value.
 */
package app.ui2

import org.osmdroid.util.GeoPoint

data class CardMapView(
    val center: GeoPoint,
    val zoom: Double
)
