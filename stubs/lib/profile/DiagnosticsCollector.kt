// Stand-in for androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback, named under the
// invented package `profile` with other member names.
package profile

import java.io.Serializable

interface DiagnosticsCollector {
    fun onResult(resultCode: Int, data: Serializable?)
    fun onCompressedProfile()
}
