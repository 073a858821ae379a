/*
 * Handles a multi-permission request result for MainActivity and also serves as a code point
 * transformation. The same constructor argument is cast to MainActivity in one method and to
 * SecureTextFieldController in the other, so each method throws ClassCastException if the argument
 * is not that type.
 */
package app.ui

import android.util.Log
import androidx.activity.result.ActivityResultCallback
import compose.SecureTextFieldController
import compose.CodepointTransformation
import org.solvetro.lbjconsole.MainActivity

class PermissionResultCallback(private val activity: Any) :
    ActivityResultCallback<Map<String, Boolean>>, CodepointTransformation {
    override fun onActivityResult(permissions: Map<String, Boolean>) {
        val mainActivity = activity as MainActivity
        // A group with no requested permissions counts as granted.
        val bt = permissions.filterKeys { it.contains("BLUETOOTH") }.values.all { it }
        val loc = permissions.filterKeys { it.contains("LOCATION") }.values.all { it }
        when {
            // Keys are matched by substring. BLUETOOTH_SCAN true, BLUETOOTH_CONNECT false and
            // ACCESS_FINE_LOCATION true give bt false, so the status message is shown and no scan
            // starts.
            bt && loc -> {
                Log.d(MainActivity.TAG, "Permissions granted, starting auto scan and connect")
                mainActivity.startAutoScan()
            }
            else -> {
                Log.e(MainActivity.TAG, "Missing permissions: ${permissions}")
                mainActivity.showStatus("需要蓝牙和位置权限")
            }
        }
    }

    override fun transform(codepointIndex: Int, codepoint: Int): Int {
        return (activity as SecureTextFieldController).codepointTransformation.transform(codepointIndex, codepoint)
    }
}
