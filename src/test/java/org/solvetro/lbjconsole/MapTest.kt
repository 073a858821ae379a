/*
 * Opens the map tab of MainActivity and inspects the osmdroid MapView behind it: a Marker for each
 * stored record that has coordinates, the railway TilesOverlay switched by a button, and the zoom,
 * centre and layer state saved in AppStateHolder and restored after a restart. The MapView is
 * found by walking the activity's view tree, since the tests read its overlays and controller
 * directly. Records go straight into the Room DAO before launch.
 */
package org.solvetro.lbjconsole

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.database.dao.AppStateHolder
import app.database.dao.TrainRecordEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.TilesOverlay
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.solvetro.lbjconsole.AppTestSupport.await
import org.solvetro.lbjconsole.AppTestSupport.runIo
import org.solvetro.lbjconsole.database.TrainDatabase
import kotlin.math.abs

/** Job 7: the map tab (a marker per located record, the railway layer, its state kept across a restart). */
@RunWith(RobolectricTestRunner::class)
class MapTest {
    @After
    fun closeActivities() = AppTestSupport.closeAll()

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        AppTestSupport.grantPermissions()
        // No active network: osmdroid then fetches no tiles.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
    }

    /**
     * All records share one time and the same fields; only id, train and the position string vary,
     * and an empty position gives a record with no location.
     */
    private fun record(id: String, train: String, position: String) = TrainRecordEntity(
        id, 1_760_000_000_000L, 1_760_000_000_000L, train, 1, "120", "1234", "12:01", "0001", "CRH380A", "NA",
        "京沪线", position, -70.5
    )

    /**
     * Returns the controller, for restarting, together with the MapView once it is laid out with a
     * non-zero width, so overlay checks and controller calls act on a sized map.
     */
    private fun openMap(): Pair<ActivityController<MainActivity>, MapView> {
        val controller = AppTestSupport.launch(compose)
        compose.onNodeWithText("地图").performClick()
        var map: MapView? = null
        await {
            // The map is searched for again on each poll, as it appears only once Compose has
            // settled the tab switch.
            compose.waitForIdle()
            map = findMap(controller.get().window.decorView)
            map != null && map!!.width > 0
        }
        return controller to map!!
    }

    /**
     * Depth-first: a MapView is returned as it is, otherwise each child of a ViewGroup is searched
     * in order and the first hit wins; any other view gives null.
     */
    private fun findMap(view: View): MapView? = view as? MapView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findMap(group.getChildAt(it)) } }

    /**
     * single() throws unless there is exactly one TilesOverlay, so this also checks that the
     * railway layer is added only once.
     */
    private fun railway(map: MapView) = map.overlays.filterIsInstance<TilesOverlay>().single()

    @Test
    fun eachLocatedRecordGetsAMarker() {
        runIo {
            // Record c has an empty position, so only two markers are expected and the header
            // counts "2条车次".
            TrainDatabase.getDatabase(app).trainRecordDao().insertRecords(listOf(
                record("a", "G1234", "39.0851 117.2015"), record("b", "K512", "39.1201 117.1800"), record("c", "T110", "")
            ))
        }
        val map = openMap().second
        await { compose.onAllNodesWithText("2条车次").fetchSemanticsNodes().isNotEmpty() }
        await { compose.waitForIdle(); map.overlays.count { it is Marker } == 2 }
        assertEquals(setOf("G1234", "K512"), map.overlays.filterIsInstance<Marker>().map { it.title }.toSet())
        // Every title shows at once: each marker's info window is open on that marker.
        assertTrue(map.overlays.filterIsInstance<Marker>().all { it.isInfoWindowShown })
    }

    @Test
    fun railwayLayerCentreAndZoomAreKeptAcrossRestart() {
        val (controller, map) = openMap()
        await { railway(map).isEnabled }
        // The layer starts enabled, and the button turns it off.
        compose.onNodeWithContentDescription("Toggle Railway Layer").performClick()
        await { !railway(map).isEnabled }
        map.controller.setZoom(12.0)
        map.controller.setCenter(GeoPoint(31.2, 121.5))
        await {
            runIo { AppStateHolder(app).loadSettings() }.let {
                // The saved latitude is a nullable Float; null counts as 0 and fails, and the 1e-3
                // tolerance allows for 31.2 rounded to a float.
                !it.mapRailwayLayerVisible && it.mapZoomLevel == 12f && abs((it.mapCenterLat ?: 0f) - 31.2f) < 1e-3
            }
        }
        controller.pause().stop().destroy()
        // After the restart the map is searched for again, on the new activity.
        val again = openMap().second
        // The centre is polled because it is set on the new map only after layout.
        await { abs(again.mapCenter.latitude - 31.2) < 1e-3 }
        assertEquals(121.5, again.mapCenter.longitude, 1e-3)
        assertEquals(12.0, again.zoomLevelDouble, 1e-6)
        assertFalse(railway(again).isEnabled)
    }
}
