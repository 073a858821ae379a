package app.transit

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Keeps the console's merge settings, launched after each change (as the block of launch, where it
 * stands for a suspend CoroutineScope.() -> Unit). ConsoleState reads them back
 * when it is created.
 */
class SettingsSaveCoroutine(
    private val state: ConsoleState,
    @Suppress("unused") private val continuation: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * A suspend function object whose invoke ignores its scope and continuation and only calls
     * saveMergeSettings. That call uses the blocking SharedPreferences commit, so it runs on
     * whatever dispatcher the launching coroutine uses.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        state.saveMergeSettings()
    }
}
