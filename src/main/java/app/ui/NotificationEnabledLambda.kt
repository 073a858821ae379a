package app.ui

class NotificationEnabledLambda(
    private val flagStore: FlagStore,
){
    /**
     * Reads the flag from the stored settings on every call. Nothing is cached here.
     */
    suspend operator fun invoke(): Boolean {
        val settingsHolder = flagStore.appStateHolder
        return settingsHolder.getSettings().notificationEnabled
    }
}
