/*
 * Runs MainActivity under Robolectric in place of a phone, with the ReceiverStandIn as the only
 * Bluetooth device, and saves each tab's text and picture.
 */
package org.solvetro.lbjconsole.host

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.solvetro.lbjconsole.MainActivity
import java.io.File
import java.time.Duration

/**
 * The host's part for the README's start (not a test): Robolectric plays the phone. It grants the
 * permissions, puts the receiver stand-in in range, launches MainActivity, lets the receiver send
 * a few sample records, then writes what each tab shows under target/start/ (texts and a PNG).
 * Run: mvn -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The permissions are granted straight on the shadow application, so no permission dialog
        // appears, unlike a phone, where the user is asked at run time.
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS
        )
        val receiver = ReceiverStandIn()
        val out = File("target/start").apply { mkdirs() }
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            await { compose.onAllNodesWithText("设置").fetchSemanticsNodes().isNotEmpty() }
            await { receiver.isSubscribed }
            receiver.send(*SAMPLE_RECORDS)
            await { activity.trainRecords.size >= SAMPLE_RECORDS.size }
            compose.waitForIdle()
            for ((tab, label) in listOf("records" to "记录", "map" to "地图", "settings" to "设置")) {
                compose.onAllNodesWithText(label)[0].performClick()
                compose.waitForIdle()
                dump(compose, activity, File(out, "$tab.txt"), File(out, "$tab.png"))
            }
        }
        println("start: screens written to ${out.absolutePath}")
    }

    /** Lets the main looper run (its clock moving on) and the app's background threads work, until [done]. */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "start: the app did not get there in 20 s" }
            // Each pass moves the main looper's clock on by 50 ms but waits only 20 ms of real
            // time, so the app's delayed main-thread work runs faster than on a phone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun dump(rule: ComposeTestRule, activity: MainActivity, text: File, png: File) {
        val lines = ArrayList<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { lines += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { lines += it.text }
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { lines += "[$it]" }
            node.children.forEach { walk(it) }
        }
        walk(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        text.writeText(lines.joinToString("\n") + "\n")
        println("---- ${text.name}\n" + lines.joinToString("\n"))
        try {
            png.outputStream().use {
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        } catch (e: Throwable) {
            println("no PNG for ${png.name}: $e")
        }
    }

    companion object {
        /** Sample records as the receiver sends them. */
        val SAMPLE_RECORDS = arrayOf(
            """{"train":"1234","direction":1,"speed":"120","position":"1234","time":"12:01","loco":"0001","loco_type":"CRH380A","lbj_class":"G","route":"京沪线","position_info":"39.0851 117.2015","rssi":-70.5}""",
            """{"train":"K512","direction":3,"speed":"80","position":"3456","time":"12:05","loco":"1234","loco_type":"HXD1","lbj_class":"NA","route":"京山线","position_info":"39.1201 117.1800","rssi":-82.0}""",
            """{"train":"T110","direction":1,"speed":"<NUL>","position":"-----","time":"12:09","loco":"<NUL>","loco_type":"NA","lbj_class":"NA","route":"*****","rssi":-90.0}"""
        )
    }
}
