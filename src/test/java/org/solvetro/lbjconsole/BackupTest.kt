/*
 * Round-trips train records through FilePickerActivity. pickFile drives one export or import: it
 * starts the activity with an action extra, answers its file request with a file Uri, and waits
 * for it to finish. The tests seed the DAO through runIo, then check the written JSON, the toast
 * text and the DAO contents. One test also checks what a stopped MainActivity shows after an
 * import.
 */
package org.solvetro.lbjconsole

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.database.dao.TrainRecordEntity
import org.json.JSONObject
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.solvetro.lbjconsole.AppTestSupport.await
import org.solvetro.lbjconsole.AppTestSupport.runIo
import org.solvetro.lbjconsole.database.TrainDatabase
import java.io.File
import java.io.FileOutputStream

/** Export and import of the records through FilePickerActivity (jobs 10 and 11). */
@RunWith(RobolectricTestRunner::class)
class BackupTest {
    @After
    fun closeActivities() = AppTestSupport.closeAll()

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each test reaches the database instance opened after closeAll cleared the
     * cached one.
     */
    private val dao get() = TrainDatabase.getDatabase(app).trainRecordDao()

    /**
     * The receive time is the timestamp plus 5, and the train is G followed by the id. For
     * example, record("a", 2_000) gives train Ga with timestamps 2000 and 2005.
     */
    private fun record(id: String, time: Long) = TrainRecordEntity(
        id, time, time + 5, "G$id", 1, "120", "1234", "12:01", "0001", "CRH380A", "G", "京沪线", "39.0851 117.2015", -70.5
    )

    /** Starts the picker for [action], answers the system picker with [file] and waits for the task to close it. */
    private fun pickFile(action: String, file: File) {
        val intent = Intent(app, FilePickerActivity::class.java).putExtra("action", action)
        val activity = Robolectric.buildActivity(FilePickerActivity::class.java, intent).setup().get()
        val shadow = shadowOf(activity)
        // The file channel behind a real file Uri is out of the JVM's reach here; the stream stands in for it.
        shadowOf(activity.contentResolver).registerOutputStreamSupplier(Uri.fromFile(file)) { FileOutputStream(file) }
        // The file request is polled for, because it may only appear after the looper has run.
        await { shadow.peekNextStartedActivityForResult() != null }
        // Answers the very request the activity made, with RESULT_OK and the file's Uri as data.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The activity finishing marks the end of the task, so the file and the database are
        // settled when this returns.
        await { activity.isFinishing }
    }

    @Test
    fun exportedFileImportsEveryRecordBack() {
        val records = listOf(record("a", 2_000), record("b", 3_000), record("c", 1_000))
        runIo { dao.insertRecords(records) }
        val file = File(app.filesDir, "backup.json")
        pickFile("export", file)
        assertEquals("数据导出成功", ShadowToast.getTextOfLatestToast())
        val saved = JSONObject(file.readText()).getJSONArray("records")
        // The export is ordered newest first: timestamps 3000, 2000 and 1000 give b, a, c, not the
        // insertion order a, b, c.
        assertEquals(listOf("b", "a", "c"), (0 until saved.length()).map { saved.getJSONObject(it).getString("uniqueId") })

        // After this delete, the backup file is the only copy left to import.
        runIo { dao.deleteRecordsByIds(records.map { it.uniqueId }) }
        pickFile("import", file)
        assertEquals("数据导入成功", ShadowToast.getTextOfLatestToast())
        // getAllRecords reads newest first, so comparing whole entities shows that every field
        // came back unchanged.
        assertEquals(records.sortedByDescending { it.timestamp }, runIo { dao.getAllRecords() })
    }

    @Test
    fun importShowsInTheRunningMainScreen() {
        val file = File(app.filesDir, "backup.json")
        runIo { dao.insertRecords(listOf(record("k", 4_000))) }
        pickFile("export", file)
        // The database now holds a and b, while the file holds only k.
        runIo { dao.deleteRecordsByIds(listOf("k")); dao.insertRecords(listOf(record("a", 2_000), record("b", 3_000))) }
        AppTestSupport.grantPermissions()
        val main = AppTestSupport.launch(compose)
        await { main.get().trainRecords.size == 2 }
        // The screen is stopped, not destroyed, so the import happens while it still exists
        // off-screen.
        main.pause().stop()
        pickFile("import", file)
        main.restart().resume()
        // After the restart the list holds only k, so the import replaced a and b rather than
        // adding to them, and the screen picked up the change.
        await { main.get().trainRecords.map { it.uniqueKey } == listOf("k") }
        await { compose.onAllNodesWithText("Gk").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(compose.onAllNodesWithText("Ga").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun fileThatIsNoBackupIsRefusedAndChangesNothing() {
        val records = listOf(record("a", 2_000), record("b", 3_000))
        runIo { dao.insertRecords(records) }
        // The two inputs are plain text that is not JSON, and a JSON object with no records array.
        for (text in listOf("这不是备份", "{}")) {
            val file = File(app.filesDir, "other.json").apply { writeText(text) }
            ShadowToast.reset()
            pickFile("import", file)
            // The input text is the assertion message, so a failure names the input that caused
            // it.
            assertEquals(text, "导入失败", ShadowToast.getTextOfLatestToast())
            // The stored records are unchanged and still read newest first.
            assertEquals(text, listOf("b", "a"), runIo { dao.getAllRecords() }.map { it.uniqueId })
        }
    }
}
