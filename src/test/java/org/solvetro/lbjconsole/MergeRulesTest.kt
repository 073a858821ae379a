/*
 * Runs ConsoleState.groupRecords on six fixed records and turns its output into one string: a lone
 * record is its key, and a group is its keys in brackets, so each case compares one line. Merge
 * settings and filters are set on the same ConsoleState before each call, and the list is given
 * unsorted, so its order comes from groupRecords.
 */
package org.solvetro.lbjconsole

import app.transit.MergeTimeWindow
import app.transit.ConsoleState
import app.transit.HistoryRecordGroup
import app.transit.MergeSettings
import app.transit.TrainRecord
import app.transit.MergeGroupBy
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** How ConsoleState.groupRecords merges the history list: by key, within the time window, newest first. */
@RunWith(RobolectricTestRunner::class)
class MergeRulesTest {
    @After
    fun closeActivities() = AppTestSupport.closeAll()

    private lateinit var state: ConsoleState

    private fun rec(key: String, train: String, type: String, loco: String, minute: Int, direction: Int = 1): TrainRecord {
        // Minutes from a fixed epoch: r1 at 0, r2 at 20, r3 at 30, r6 at 35, r4 at 50, r5 at 61;
        // newest first this is r5 r4 r6 r3 r2 r1.
        val t = 1_700_000_000_000L + minute * 60_000L
        return TrainRecord(key, t, t, train, direction, "80", "1234", "", loco, type, "NA", "京沪线", "", 0.0)
    }

    // r3 lies exactly one 30-minute window after r1; r5 lies just past one hour after it.
    private val records = listOf(
        rec("r3", "G1", "HXD3", "0001", 30), rec("r1", "G1", "HXD1", "0001", 0),
        rec("r5", "G1", "HXD1", "0001", 61), rec("r6", "<NUL>", "NA", "<NUL>", 35),
        rec("r2", "G1", "HXD1", "0001", 20), rec("r4", "K2", "HXD1", "0001", 50, direction = 3)
    )

    @Before
    fun setUp() {
        state = ConsoleState(Robolectric.buildActivity(MainActivity::class.java).create().get())
    }

    private fun shape(by: MergeGroupBy, window: MergeTimeWindow = MergeTimeWindow.ONE_HOUR): String {
        state.mergeSettings = MergeSettings(by, window)
        return state.groupRecords(records).joinToString(" ") { item ->
            if (item is HistoryRecordGroup) {
                // A group's shown record is its first, newest member.
                assertEquals(item.records.first(), item.record)
                item.records.joinToString(",", "[", "]") { it.uniqueKey }
            } else (item as TrainRecord).uniqueKey
        }
    }

    @Test
    fun eachGroupByOptionMergesByItsKey() {
        assertEquals("r5 r4 r6 r3 r2 r1", shape(MergeGroupBy.NONE))
        assertEquals("r5 r4 r6 r3 r2 r1", shape(MergeGroupBy.NONE, MergeTimeWindow.UNLIMITED))
        // With TRAIN_ONLY and one hour, r3, r2 and r1 share G1 within 60 minutes of r1; r5 at
        // minute 61 is outside and stands alone.
        assertEquals("r5 r4 r6 [r3,r2,r1]", shape(MergeGroupBy.TRAIN_ONLY))
        // Same number, other type: another locomotive.
        assertEquals("r5 [r4,r2,r1] r6 r3", shape(MergeGroupBy.LOCO_ONLY))
        // TRAIN_AND_LOCO needs train, loco type and number to match: r3 has HXD3, so only r2 and
        // r1 group, and r5 is past the hour.
        assertEquals("r5 r4 r6 r3 [r2,r1]", shape(MergeGroupBy.TRAIN_AND_LOCO))
    }

    @Test
    fun timeWindowCountsFromTheGroupsFirstRecord() {
        assertEquals("[r5,r3,r2,r1] r4 r6", shape(MergeGroupBy.TRAIN_ONLY, MergeTimeWindow.UNLIMITED))
        // With thirty minutes, r3, exactly 30 minutes after r1, still joins, so the end of the
        // window is included.
        assertEquals("r5 r4 r6 [r3,r2,r1]", shape(MergeGroupBy.TRAIN_ONLY, MergeTimeWindow.THIRTY_MINUTES))
        // r2 is past 15 minutes from r1 and starts a group that r3 joins.
        assertEquals("r5 r4 r6 [r3,r2] r1", shape(MergeGroupBy.TRAIN_ONLY, MergeTimeWindow.FIFTEEN_MINUTES))
    }

    @Test
    fun filtersApplyBeforeMerging() {
        // The train filter is trimmed and ignores case, so " g1 " keeps every G1 record.
        state.filterTrain = " g1 "
        assertEquals("r5 [r3,r2,r1]", shape(MergeGroupBy.TRAIN_ONLY))
        state.filterTrain = ""
        // Direction 3 is the "上行" direction, so only r4 is left.
        state.filterDirection = "上行"
        assertEquals("r4", shape(MergeGroupBy.LOCO_ONLY))
        state.filterDirection = "下行"
        state.filterRoute = "京山"
        // No record runs on route 京山, so nothing remains.
        assertEquals("", shape(MergeGroupBy.NONE))
    }
}
