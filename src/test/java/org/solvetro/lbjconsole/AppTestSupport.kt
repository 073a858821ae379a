package org.solvetro.lbjconsole

import android.Manifest
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Shared steps of the tests: grant what the app asks for, start it, and wait for it. */
object AppTestSupport {
    fun grantPermissions() {
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS
        )
    }

    /** Lets the main looper run (its clock moving on) and background threads work until [done]. */
    fun await(seconds: Long = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "condition not reached in $seconds s" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Starts MainActivity and waits until its screen (the bottom navigation) shows. */
    fun launch(compose: ComposeTestRule): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        await { compose.onAllNodesWithText("设置").fetchSemanticsNodes().isNotEmpty() }
        return controller
    }

    /** Runs a suspend block from the test thread, letting the main looper run meanwhile. */
    fun <T> runIo(block: suspend () -> T): T {
        var result: Result<T>? = null
        Thread { result = runCatching { kotlinx.coroutines.runBlocking { block() } } }.start()
        await { result != null }
        return result!!.getOrThrow()
    }
}
