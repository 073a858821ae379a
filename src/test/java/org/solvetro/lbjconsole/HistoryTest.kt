/*
 * Drives MainActivity's history list under Robolectric, using records put straight into the Room
 * DAO or sent through a ReceiverStandIn. Each test stores its records before launch, waits with
 * await until the list shows them, then acts on nodes found by their visible text in the unmerged
 * semantics tree, so each text inside a card is matched on its own. Merge settings are applied by
 * calling MainEventCallbacks with a MergeSettings rather than through the settings tab. State that
 * must survive a restart is read back from AppStateHolder's saved settings before the activity is
 * destroyed and launched again.
 */
package org.solvetro.lbjconsole

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import app.database.dao.AppStateHolder
import app.database.dao.TrainRecordEntity
import app.transit.MergeTimeWindow
import app.transit.MergeSettings
import app.transit.MergeGroupBy
import app.ui.MainEventCallbacks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.solvetro.lbjconsole.AppTestSupport.await
import org.solvetro.lbjconsole.AppTestSupport.runIo
import org.solvetro.lbjconsole.database.TrainDatabase
import org.solvetro.lbjconsole.host.ReceiverStandIn
import java.text.SimpleDateFormat
import java.util.Locale

/** Jobs 5 and 6: the history list (cards, expansion, merged groups, scroll position) and multi-select delete. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    @After
    fun closeActivities() = AppTestSupport.closeAll()

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val dao get() = TrainDatabase.getDatabase(app).trainRecordDao()
    /**
     * Base time in epoch milliseconds; records sit at whole-minute offsets from it, and newer ones
     * come first in the list, e.g. K100 at t0 above K101 at t0 - 60000.
     */
    private val t0 = 1_760_000_000_000L

    @Before
    fun setUp() {
        AppTestSupport.grantPermissions()
        // No active network: the card maps fetch no tiles.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
    }

    /**
     * Records differ only in id, train and time: direction 3 shows as "上", position "3456" shows
     * as "345K", and the coordinates appear only on an expanded card.
     */
    private fun record(id: String, train: String, at: Long) = TrainRecordEntity(
        id, at, at, train, 3, "80", "3456", "12:05", "1234", "HXD1", "NA", "京山线", "39.1201 117.1800", -82.0
    )

    private fun store(vararg records: TrainRecordEntity) = runIo { dao.insertRecords(records.toList()) }

    /**
     * Counts matches in the unmerged tree; used where a merged card must show its train number
     * only once.
     */
    private fun count(text: String) = compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().size

    private fun shown(text: String) = count(text) > 0

    private fun node(text: String) = compose.onNodeWithText(text, useUnmergedTree = true)

    @Test
    fun receivedRecordCardShowsItsFieldsAndTapExpandsIt() {
        val receiver = ReceiverStandIn()
        val activity = AppTestSupport.launch(compose).get()
        await { receiver.isSubscribed }
        // The JSON goes through the receiver path rather than the DAO, so parsing and storing a
        // live record are covered too.
        receiver.send("""{"train":"K512","direction":3,"speed":"80","position":"3456","time":"12:05","loco":"1234","loco_type":"HXD1","lbj_class":"NA","route":"京山线","position_info":"39.1201 117.1800","rssi":-82.0}""")
        await { shown("K512") }
        // The card's time line is the receive time of the stored record, so the expected text is
        // built with the same pattern and default locale.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(activity.trainRecords[0].time)
        // "快速旅客列车" comes from the train look-up for class "NA" and number K512, and "HXD1-1234"
        // joins loco type and number.
        for (text in listOf(time, "12:05", "快速旅客列车", "K512", "上", "HXD1-1234", "京山线", "345K", "80 km/h")) {
            node(text).assertExists()
        }
        // A collapsed card hides the position info; tapping the train number expands the card and
        // shows it.
        assertFalse(shown("39.1201 117.1800"))
        node("K512").performClick()
        await { shown("39.1201 117.1800") }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun mergeSettingGroupsRecordsIntoOneCard() {
        // Three K512 records one minute apart, all inside the one-hour window, so grouping by
        // train and loco puts them on one card.
        store(record("a", "K512", t0), record("b", "K512", t0 + 60_000), record("c", "K512", t0 + 120_000))
        val activity = AppTestSupport.launch(compose).get()
        await { activity.trainRecords.size == 3 && shown("K512") }
        MainEventCallbacks(activity, 7)(MergeSettings(MergeGroupBy.TRAIN_AND_LOCO, MergeTimeWindow.ONE_HOUR))
        await { shown("3条记录") }
        // Only one K512 is left, since the group card shows the fields of one record.
        assertEquals(1, count("K512"))
        // The direction badge's letter stands out from the badge.
        val screen = activity.window.decorView.let { view ->
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        }
        // With GraphicsMode NATIVE the decor view draws real pixels into the bitmap; the badge's
        // window bounds pick which of them to read.
        val badge = node("上").fetchSemanticsNode().boundsInWindow
        // Collects the luminance of every pixel inside the badge; a spread above 0.3 between the
        // brightest and darkest pixel means the letter's colour differs enough from the badge's.
        val shades = (badge.left.toInt() until badge.right.toInt()).flatMap { x ->
            (badge.top.toInt() until badge.bottom.toInt()).map { y -> Color(screen.getPixel(x, y)).luminance() }
        }
        assertTrue(shades.max() - shades.min() > 0.3f)
    }

    @Test
    fun expandedMergedCardIsExpandedAfterRestart() {
        store(record("a", "K512", t0), record("b", "K512", t0 + 60_000))
        val controller = AppTestSupport.launch(compose)
        MainEventCallbacks(controller.get(), 7)(MergeSettings(MergeGroupBy.TRAIN_ONLY, MergeTimeWindow.ONE_HOUR))
        await { shown("2条记录") }
        node("K512").performClick()
        await { shown("39.1201 117.1800") }
        // The saved expanded state is a string whose entry ends in ":true"; moving the compose
        // clock 100 ms on each poll gives delayed saving work time to run.
        await {
            compose.mainClock.advanceTimeBy(100)
            runIo { AppStateHolder(app).loadSettings().historyExpandedStates }.endsWith(":true")
        }
        // The whole lifecycle down to destroy runs first, so the second launch must read the saved
        // state back instead of reusing the first activity.
        controller.pause().stop().destroy()
        AppTestSupport.launch(compose)
        await { shown("2条记录") && shown("39.1201 117.1800") }
    }

    @Test
    fun scrollPositionIsKeptAcrossRestart() {
        // Twenty records K100 to K119, each a minute older than the one before, so list index 12
        // holds K112.
        store(*Array(20) { record("r$it", "K${100 + it}", t0 - it * 60_000L) })
        val controller = AppTestSupport.launch(compose)
        await { shown("K100") }
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(12)
        // The list reports its position once it has rested for 50 ms, a delay on the compose clock.
        await {
            compose.mainClock.advanceTimeBy(100)
            runIo { AppStateHolder(app).loadSettings().historyScrollPosition } == 12
        }
        controller.pause().stop().destroy()
        AppTestSupport.launch(compose)
        // The relaunched list opens at the saved index, so K112 is shown and K100, at index 0, is
        // scrolled out.
        await { shown("K112") }
        assertFalse(shown("K100"))
    }

    @Test
    fun longPressSelectsAndDeleteRemovesFromListAndDatabase() {
        store(record("a", "K100", t0), record("b", "K101", t0 - 60_000), record("c", "K102", t0 - 120_000))
        val activity = AppTestSupport.launch(compose).get()
        await { activity.trainRecords.size == 3 && shown("K101") }
        // A long press enters multi-select with this card selected; in that mode a plain tap adds
        // a card to the selection instead of expanding it.
        node("K100").performTouchInput { longClick() }
        await { shown("已选择 1 条记录") }
        node("K101").performClick()
        await { shown("已选择 2 条记录") }
        compose.onNodeWithContentDescription("删除").performClick()
        await { shown("K102") && !shown("K100") && !shown("K101") && !shown("已选择 2 条记录") }
        // The in-memory list has already dropped the deleted records, while the database delete is
        // awaited separately below.
        assertEquals(listOf("c"), activity.trainRecords.map { it.uniqueKey })
        // Deleting also leaves multi-select.
        assertFalse(activity.historyEditModeState.value)
        await { runIo { dao.getAllRecords().map { it.uniqueId } } == listOf("c") }
    }

    @Test
    fun closeLeavesMultiSelectWithoutDeleting() {
        store(record("a", "K100", t0), record("b", "K101", t0 - 60_000))
        AppTestSupport.launch(compose)
        await { shown("K101") }
        node("K100").performTouchInput { longClick() }
        await { shown("已选择 1 条记录") }
        compose.onNodeWithContentDescription("关闭").performClick()
        await { !shown("已选择 1 条记录") }
        // Out of multi-select a tap expands the card instead of selecting it.
        node("K101").performClick()
        await { shown("39.1201 117.1800") }
        assertFalse(shown("已选择 1 条记录"))
        assertEquals(2, runIo { dao.getAllRecords().size })
    }

    @Test
    fun selectingAGroupCountsAndDeletesAllItsRecords() {
        store(record("a", "K512", t0), record("b", "K512", t0 + 60_000), record("c", "K512", t0 + 120_000),
            record("d", "K100", t0 - 60_000))
        val activity = AppTestSupport.launch(compose).get()
        MainEventCallbacks(activity, 7)(MergeSettings(MergeGroupBy.TRAIN_ONLY, MergeTimeWindow.ONE_HOUR))
        await { shown("3条记录") && shown("K100") }
        // A long press on the merged card selects all three of its records, so the count reads 3
        // and delete removes a, b and c, leaving d.
        node("K512").performTouchInput { longClick() }
        await { shown("已选择 3 条记录") }
        compose.onNodeWithContentDescription("删除").performClick()
        await { !shown("K512") }
        await { runIo { dao.getAllRecords().map { it.uniqueId } } == listOf("d") }
    }
}
