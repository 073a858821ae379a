/*
 * Gathers the steps the Robolectric tests share: granting the app's runtime permissions, starting
 * MainActivity, polling a condition while driving the paused main looper, running suspend calls
 * off the test thread, and tearing down afterwards. launch records each controller it starts so
 * that closeAll can end it. closeAll also clears TrainDatabase's cached instance. Tests call
 * closeAll from @After, so no activity or database carries over into the next test.
 */
package org.solvetro.lbjconsole

import android.Manifest
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.solvetro.lbjconsole.database.TrainDatabase
import java.time.Duration

/** Shared steps of the tests: grant what the app asks for, start it, and wait for it. */
object AppTestSupport {
    /**
     * Granted on the shadow application, so the app's permission checks pass without any dialog.
     */
    fun grantPermissions() {
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS
        )
    }

    /** Lets the main looper run (its clock moving on) and background threads work until [done]. */
    fun await(seconds: Long = 20, done: () -> Boolean) {
        // The deadline is in wall-clock time. Each round moves the looper's clock 50 ms but costs
        // at least the 20 ms sleep in real time, so the default 20 s allows at most about 1000
        // rounds.
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            // Checked before every round, so a condition that never holds fails the test with an
            // IllegalStateException instead of hanging.
            check(System.currentTimeMillis() < end) { "condition not reached in $seconds s" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The real sleep gives background threads time to run and post their results to the
            // looper.
            Thread.sleep(20)
        }
    }

    /** Starts MainActivity and waits until its screen (the bottom navigation) shows. */
    fun launch(compose: ComposeTestRule): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        launched += controller
        await { compose.onAllNodesWithText("设置").fetchSemanticsNodes().isNotEmpty() }
        return controller
    }

    private val launched = ArrayList<ActivityController<*>>()

    /**
     * Ends the activities a test started. A screen left running (a spinner, say) keeps Compose's
     * recomposers busy, and Compose then never counts as idle in the tests after it.
     */
    fun closeAll() {
        // Wrapped in runCatching because a test may already have paused or destroyed its activity,
        // and one failing controller must not stop the others from closing.
        launched.forEach { runCatching { it.pause().stop().destroy() } }
        launched.clear()
        val monitor = ActivityLifecycleMonitorRegistry.getInstance()
        // Also reaches activities that were built directly with Robolectric.buildActivity rather
        // than through launch, and empties their content views.
        for (stage in listOf(Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.STOPPED, Stage.CREATED)) {
            monitor.getActivitiesInStage(stage).forEach {
                it.findViewById<ViewGroup>(android.R.id.content)?.removeAllViews()
            }
        }
        // Runs the tasks that the teardown posted before the database instance is dropped.
        shadowOf(Looper.getMainLooper()).idle()
        // The app keeps one database per process and Robolectric reuses the process: the next test opens its own.
        TrainDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /** Runs a suspend block from the test thread, letting the main looper run meanwhile. */
    fun <T> runIo(block: suspend () -> T): T {
        var result: Result<T>? = null
        // A separate thread is used because runBlocking here would hold the test thread, which is
        // the thread that drives the main looper in await. runCatching carries any exception back
        // so that getOrThrow rethrows it in the test.
        Thread { result = runCatching { kotlinx.coroutines.runBlocking { block() } } }.start()
        await { result != null }
        return result!!.getOrThrow()
    }
}
