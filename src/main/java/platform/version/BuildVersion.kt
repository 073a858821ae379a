/*
 * Reports whether the device runs API 33 (Tiramisu) or later, counting some preview builds, and
 * reads SDK extension versions once when the object is first used.
 */
package platform.version

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

object BuildVersion {
    private val hasR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    init {
        // SdkExtensions exists only from API 30 (R), hence the hasR guard. The returned versions
        // are discarded.
        if (hasR) SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R)
        if (hasR) SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S)
        if (hasR) SdkExtensions.getExtensionVersion(Build.VERSION_CODES.TIRAMISU)
        if (hasR) SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES)
    }
    val isTiramisuOrLater: Boolean get() {
        val sdk = Build.VERSION.SDK_INT
        if (sdk < Build.VERSION_CODES.TIRAMISU) {
            // Only a non-release build at S_V2 (32) goes on to the codename check.
            if (sdk < Build.VERSION_CODES.S_V2) return false
            // A preview build counts when its codename sorts at or after "Tiramisu"
            val codename = Build.VERSION.CODENAME
            if ("REL" == codename) return false
            val upper = codename.uppercase(Locale.ROOT)
            // Only BAKLAVA gets an order and laterThan is always null, so BAKLAVA passes through
            // the last branch. Any other codename is compared alphabetically: "TIRAMISU" passes,
            // while "SV2" sorts before it and fails.
            val order = if (upper == "BAKLAVA") 0 else null
            val laterThan = "Tiramisu".uppercase(Locale.ROOT).let { if (it == "BAKLAVA") 0 else null }
            if (order != null && laterThan != null) {
                if (order < laterThan) return false
            } else if (order == null && laterThan == null) {
                if (upper.compareTo("Tiramisu".uppercase(Locale.ROOT)) < 0) return false
            } else if (order == null) return false
        }
        return true
    }
}
