// Stand-in for androidx.activity's ComponentActivity.Api33Impl.getOnBackInvokedDispatcher, named
// `platform.version.BackDispatcherCompat`; it hands on to the platform (API 33 and up).
package platform.version

import android.app.Activity
import android.window.OnBackInvokedDispatcher
import backpress.FragmentExecutor

object BackDispatcherCompat {
    @JvmStatic
    fun dispatcherOf(activity: FragmentExecutor): OnBackInvokedDispatcher =
        (activity as Activity).onBackInvokedDispatcher
}
