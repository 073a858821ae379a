/*
 * Reads the notification flag from stored settings, afresh on each call.
 */
package app.ui

import app.database.dao.AppStateHolder

class NotificationEnabledLambda(
    private val flagStore: AppStateHolder,
){
    suspend operator fun invoke(): Boolean {
        return flagStore.loadSettings().notificationEnabled
    }
}
