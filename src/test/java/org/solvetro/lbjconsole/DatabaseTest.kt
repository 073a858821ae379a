/*
 * Checks what survives a reopen of the database: stored train records with their order and
 * deletion by id, and every field of the settings row as MainActivity saves and restores it.
 * reopen closes and clears the cached TrainDatabase before and after each test, and also in the
 * middle of each one. The read side therefore always goes through a newly opened instance on the
 * same file.
 */
package org.solvetro.lbjconsole

import androidx.test.core.app.ApplicationProvider
import app.transit.TrainRecord
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.solvetro.lbjconsole.database.TrainDatabase

/** What the app keeps in Room: the records and the settings row, across a restart. */
@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    @After
    fun closeActivities() = AppTestSupport.closeAll()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    // TrainDatabase keeps one instance per process, which outlives Robolectric's per-test app:
    // closing it and dropping it stands for a new process opening the file again.
    private fun reopen() {
        // Reflection reaches the private INSTANCE field behind getDatabase. close comes before the
        // field is cleared, so the old connection lets go of the file before the next open.
        val field = TrainDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as TrainDatabase?)?.close()
        field.set(null, null)
    }

    @Before
    fun setUp() = reopen()

    @After
    fun tearDown() = reopen()

    /**
     * Every value derives from the minute. For example, rec("b", 2, "K2") has timestamp 120000,
     * receive time 120005, time 12:02 and loco 02.
     */
    private fun rec(key: String, minute: Int, train: String) = TrainRecord(
        key, minute * 60_000L, minute * 60_000L + 5, train, 3, "80", "12345", "12:0$minute", "0$minute",
        "HXD1", "K", "京沪线", "39.1 117.2", -80.5
    )

    @Test
    fun recordsComeBackNewestFirstAfterReopenAndDeleteByIdsRemovesThose() {
        // Inserted out of order (2, 1, 4, 3), so the read-back order must come from the query and
        // not from insertion.
        val records = listOf(rec("b", 2, "K2"), rec("a", 1, "K1"), rec("d", 4, "K4"), rec("c", 3, "K3"))
        AppTestSupport.runIo {
            val dao = TrainDatabase.getDatabase(context).trainRecordDao()
            // One single insert and one batch insert, so both DAO paths write rows.
            dao.insertRecord(records[0].toEntity())
            dao.insertRecords(records.drop(1).map { it.toEntity() })
        }
        reopen()
        val dao = TrainDatabase.getDatabase(context).trainRecordDao()
        val stored = AppTestSupport.runIo { dao.getAllRecords() }
        // Read back newest first by timestamp, with each entity equal to the one that went in.
        assertEquals(listOf("d", "c", "b", "a").map { key -> records.first { it.uniqueKey == key }.toEntity() }, stored)
        // stored[2] is b. Converting it back through fromEntity gives the same display map as the
        // original TrainRecord.
        assertEquals(records[0].toDisplayMap(true), TrainRecord.fromEntity(stored[2]).toDisplayMap(true))
        // zz matches no row and is ignored, so only d and a are removed.
        AppTestSupport.runIo { dao.deleteRecordsByIds(listOf("d", "a", "zz")) }
        assertEquals(listOf("c", "b"), AppTestSupport.runIo { dao.getAllRecords() }.map { it.uniqueId })
    }

    @Test
    fun everySavedSettingIsRestoredIntoANewActivity() {
        AppTestSupport.grantPermissions()
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        val old = first.get()
        // The test waits for locoInfoUtil entries before it reads any settings.
        AppTestSupport.await { old.locoInfoUtil.entries.isNotEmpty() }
        // Before any save: the default row, whose empty lists load as empty.
        assertEquals("LBJReceiver", AppTestSupport.runIo { old.appStateHolder.loadSettings() }.deviceName)
        assertEquals(emptySet<String>(), old.historySelectedRecordsState.value)
        // Set once its screen is gone: a running history screen reports its own state into the save.
        first.pause().stop().destroy()
        val address = "AA:BB:CC:DD:EE:FF"
        // Each field gets a distinctive value, so the comparison below shows whether it made the
        // round trip.
        old.run {
            deviceName = "LBJ-2"
            currentTabState.value = 2
            historyEditModeState.value = true
            historySelectedRecordsState.value = setOf("a", "b")
            historyExpandedStatesState.value = mapOf("a" to true, "b" to false)
            historyScrollPositionState.value = 7
            historyScrollOffsetState.value = 30
            settingsScrollPositionState.value = 120
            mapCenterState.value = 39.5 to 117.25
            mapZoomLevelState.value = 12.5
            mapRailwayLayerVisibleState.value = false
            specifiedDeviceAddressState.value = address
            searchOrderState.value = listOf(address, "11:22:33:44:55:66")
            autoConnectEnabledState.value = false
        }
        // The save is called directly with the destroyed activity's state.
        AppTestSupport.runIo { app.ui.saveSettings(old) }
        reopen()

        // A new activity on the reopened database, so all of its state has to come from the stored
        // row.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppTestSupport.await { activity.locoInfoUtil.entries.isNotEmpty() }
        // deviceName and targetDeviceName both read LBJ-2, and the address shows both as state and
        // as the BLE connection's targetAddress. This means the restore reaches the connection as
        // well as the screen state.
        assertEquals(
            listOf("LBJ-2", "LBJ-2", 2, true, setOf("a", "b"), mapOf("a" to true, "b" to false), 7, 30, 120, 39.5 to 117.25,
                12.5, false, address, address, listOf(address, "11:22:33:44:55:66"), false),
            with(activity) {
                listOf(deviceName, targetDeviceName, currentTabState.value, historyEditModeState.value,
                    historySelectedRecordsState.value, historyExpandedStatesState.value, historyScrollPositionState.value,
                    historyScrollOffsetState.value, settingsScrollPositionState.value, mapCenterState.value,
                    mapZoomLevelState.value, mapRailwayLayerVisibleState.value, specifiedDeviceAddressState.value,
                    bleConnection().targetAddress, searchOrderState.value, autoConnectEnabledState.value)
            }
        )
    }
}
