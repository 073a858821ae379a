// Stand-in for android.os.ext.SdkExtensions, named `platform.version.SdkExtensionHelper`; it hands
// on to the platform class (API 30 and up; BuildVersion calls it only there).
package platform.version

import android.os.ext.SdkExtensions

object SdkExtensionHelper {
    @JvmStatic
    fun getExtensionVersion(extension: Int): Int = SdkExtensions.getExtensionVersion(extension)
}
