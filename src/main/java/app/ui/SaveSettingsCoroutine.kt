/*
 * Persists the activity's current UI and connection state into the stored settings row. It reads
 * the row, replaces the fields gathered from the activity and writes the result back through the
 * settings DAO.
 */
package app.ui

import android.util.Log
import app.database.dao.AppSettingsEntity
import app.database.dao.AppStateHolder
import org.solvetro.lbjconsole.MainActivity

/**
 * Copies the stored row and overwrites only the fields below. Any exception is logged and nothing
 * is saved.
 */
internal suspend fun saveSettings(activity: MainActivity) {
    try {
        val holder = activity.appStateHolder
        // The selected records and the search order are joined with commas. Each expanded-state
        // entry is written as key:value and the entries are joined with semicolons, so a map of a
        // to true and b to false is stored as "a:true;b:false". A null map center stores null for
        // both coordinates, and center and zoom are narrowed from Double to Float.
        val currentSettings = holder.loadSettings()

        // The last two fields of the entity keep their stored values
        val updatedSettings = currentSettings.copy(
            deviceName = activity.deviceName,
            currentTab = MainActivity.getSelectedTab(activity),
            historyEditMode = activity.historyEditModeState.value,
            historySelectedRecords = activity
                .historySelectedRecordsState
                .value
                .joinToString(","),
            historyExpandedStates = activity
                .historyExpandedStatesState
                .value
                .entries
                .joinToString(";") { "${it.key}:${it.value}" },
            historyScrollPosition = activity.historyScrollPositionState.value,
            historyScrollOffset = activity.historyScrollOffsetState.value,
            settingsScrollPosition = activity.settingsScrollPositionState.value,
            mapCenterLat = activity.mapCenterState.value?.first?.toFloat(),
            mapCenterLon = activity.mapCenterState.value?.second?.toFloat(),
            mapZoomLevel = activity.mapZoomLevelState.value.toFloat(),
            mapRailwayLayerVisible = activity.mapRailwayLayerVisibleState.value,
            specifiedDeviceAddress = activity.specifiedDeviceAddressState.value,
            searchOrderList = activity.getSearchOrderList().joinToString(","),
            autoConnectEnabled = activity.isAutoConnectEnabled()
        )

        // No earlier step in this block calls the DAO's save, so an exception before this line
        // reaches the catch without a write being attempted.
        holder.settingsDao.saveSettings(updatedSettings)

        // The message reads the activity's state again instead of updatedSettings, so it shows the
        // values as they are when logging runs.
        Log.d(
            MainActivity.TAG,
            "Saved settings to Room: deviceName=${activity.deviceName} tab=${MainActivity.getSelectedTab(activity)} settingsScrollPosition=${activity.settingsScrollPositionState.value} mapCenter=${activity.mapCenterState.value} zoom=${activity.mapZoomLevelState.value}"
        )
    } catch (e: Exception) {
        Log.e(MainActivity.TAG, "Error saving settings to Room", e)
    }
}
