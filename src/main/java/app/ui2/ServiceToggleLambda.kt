/*
 * Saves the requested background-service flag, then starts or stops BackgroundService to match it.
 */
package app.ui2

import android.content.Context
import android.content.Intent
import app.database.dao.AppStateHolder
import org.solvetro.lbjconsole.BackgroundService

class ServiceToggleLambda(
    private val context: Context,
    private val start: Boolean
) {
    suspend operator fun invoke() {
        val holder = AppStateHolder(context)
        // The flag is saved before the service call, so it stays changed even if starting fails.
        holder.setBackgroundServiceEnabled(start)
        if (start) {
            // Any exception from startForegroundService is swallowed, so the caller never sees a
            // failure.
            try {
                val intent = Intent(context, BackgroundService::class.java)
                context.startForegroundService(intent)
            } catch (_: Exception) {
            }
        } else {
            val intent = Intent(context, BackgroundService::class.java)
            context.stopService(intent)
        }
    }
}
