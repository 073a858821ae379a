/*
 * Wraps the settings DAO for the single app_settings row. Each setter does a read-modify-write: it
 * loads the stored row, or the defaults when none exists, copies it with one field changed and
 * saves the whole row. The first call of either setter therefore also stores every default value.
 */
package app.database.dao

import android.content.Context
import org.solvetro.lbjconsole.database.TrainDatabase

/**
 * Reads and writes the one app_settings row (id 1). Before anything has been saved, loadSettings
 * gives the defaults below.
 */
class AppStateHolder(context: Context) {
    val settingsDao: SettingsStore = TrainDatabase.getDatabase(context).appSettingsDao()

    /**
     * The fallback object is not saved, so loadSettings keeps returning fresh defaults until
     * something writes the row.
     */
    suspend fun loadSettings(): AppSettingsEntity = settingsDao.getSettings() ?: AppSettingsEntity(
        id = 1,
        deviceName = "LBJReceiver",
        currentTab = 0,
        historyEditMode = false,
        historySelectedRecords = "",
        historyExpandedStates = "",
        historyScrollPosition = 0,
        historyScrollOffset = 0,
        settingsScrollPosition = 0,
        mapCenterLat = null,
        mapCenterLon = null,
        mapZoomLevel = 10.0f,
        mapRailwayLayerVisible = true,
        specifiedDeviceAddress = null,
        searchOrderList = "",
        autoConnectEnabled = true,
        backgroundServiceEnabled = false,
        notificationEnabled = false
    )

    suspend fun setBackgroundServiceEnabled(enabled: Boolean) {
        settingsDao.saveSettings(loadSettings().copy(backgroundServiceEnabled = enabled))
    }

    suspend fun setNotificationEnabled(enabled: Boolean) {
        settingsDao.saveSettings(loadSettings().copy(notificationEnabled = enabled))
    }
}
