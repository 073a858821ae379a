/*
 * Holds one row of stored app settings: the open tab, history editing, selection and scroll state,
 * settings scroll, map view, device connection preferences and service and notification switches.
 * Selections and orders are kept as strings.
 */
package app.database.dao

data class AppSettingsEntity(
    val id: Int,
    val deviceName: String,
    val currentTab: Int,
    val historyEditMode: Boolean,
    val historySelectedRecords: String,
    val historyExpandedStates: String,
    val historyScrollPosition: Int,
    val historyScrollOffset: Int,
    val settingsScrollPosition: Int,
    val mapCenterLat: Float?,
    val mapCenterLon: Float?,
    val mapZoomLevel: Float,
    val mapRailwayLayerVisible: Boolean,
    val specifiedDeviceAddress: String?,
    val searchOrderList: String,
    val autoConnectEnabled: Boolean,
    val backgroundServiceEnabled: Boolean,
    val notificationEnabled: Boolean
)
