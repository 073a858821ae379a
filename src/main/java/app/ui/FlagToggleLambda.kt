/*
 * Stores enabled as the notification setting through the given AppStateHolder.
 */
package app.ui

import app.database.dao.AppStateHolder

suspend fun FlagToggleLambda(store: AppStateHolder, enabled: Boolean) {
    store.setNotificationEnabled(enabled)
}
