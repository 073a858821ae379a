package app.ui

import android.util.Log
import app.database.dao.AppSettingsEntity
import app.database.dao.AppStateHolder
import org.solvetro.lbjconsole.MainActivity

/**
 * Copies the stored row and overwrites only the fields below. Any exception, including a failed
 * cast or a null loadSettings result, is logged and nothing is saved.
 */
internal suspend fun saveSettings(activity: MainActivity) {
    try {
        val holder = activity.appStateHolder.value as AppStateHolder
        val currentSettings = holder.loadSettings() as AppSettingsEntity

        // The last two fields of the entity keep their stored values
        val updatedSettings = currentSettings.copy(
            deviceName = activity.getDeviceName(),
            currentTab = MainActivity.getSelectedTab(activity),
            historyEditMode = activity.historyEditMode.value as Boolean,
            historySelectedRecords = activity
                .historySelectedRecords
                .value
                .joinToString(","),
            historyExpandedStates = activity
                .historyExpandedStates
                .value
                .entries
                .joinToString(";") { "${it.key}:${it.value}" },
            historyScrollPosition = activity.historyScrollPosition.value as Int,
            historyScrollOffset = activity.historyScrollOffset.value as Int,
            settingsScrollPosition = activity.settingsScrollPosition.value as Int,
            mapCenterLat = activity.mapCenter.value?.first?.toFloat(),
            mapCenterLon = activity.mapCenter.value?.second?.toFloat(),
            mapZoomLevel = (activity.mapZoomLevel.value as Number).toDouble().toFloat(),
            mapRailwayLayerVisible = activity.mapRailwayLayerVisible.value as Boolean,
            specifiedDeviceAddress = activity.specifiedDeviceAddress.value as String,
            searchOrderList = activity.getSearchOrderList().joinToString(","),
            autoConnectEnabled = activity.isAutoConnectEnabled()
        )

        // Selected records are stored comma-joined, e.g. "3,7". Expanded states are stored as
        // key:value pairs joined by ';', e.g. "3:true;7:false". A null map center stores null
        // latitude and longitude.
        holder.settingsDao.saveSettings(updatedSettings)

        // These values are read from the activity again after the save, not taken from
        // updatedSettings.
        Log.d(
            activity.logTag,
            "Saved settings to Room: deviceName=${activity.getDeviceName()} tab=${MainActivity.getSelectedTab(activity)} settingsScrollPosition=${activity.settingsScrollPosition.value} mapCenter=${activity.mapCenter.value} zoom=${(activity.mapZoomLevel.value as Number).toDouble()}"
        )
    } catch (e: Exception) {
        Log.e(activity.logTag, "Error saving settings to Room", e)
    }
}
