/*
 * Loads the stored settings and copies the background-service flag into the given Compose state,
 * so it must be called from a coroutine.
 */
package app.ui2

import android.content.Context
import androidx.compose.runtime.MutableState
import app.database.dao.AppStateHolder

class ServiceStateLambda(
    private val context: Context,
    private val flagState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        val state = AppStateHolder(context).loadSettings()
        flagState.value = state.backgroundServiceEnabled
    }
}
