// Stand-in for the state of androidx.lifecycle.ProcessLifecycleOwner that DispatchRunnable's delayed
// pause/stop runnable reads (obfuscated as androidx.lifecycle.C_2; these fields are private there):
// g = registry, b = started counter, c = resumed counter, d = pause sent, e = stop sent.
package lifecycle

import androidx.lifecycle.LifecycleRegistry

class ProcessLifecycleState(@JvmField val g: LifecycleRegistry) {
    @JvmField
    var b = 0

    @JvmField
    var c = 0

    @JvmField
    var d = true

    @JvmField
    var e = true
}
