/*
 * Reads the persisted settings once through the activity's AppStateHolder and copies them into the
 * activity's Compose states and fields, decoding the string-encoded collections along the way.
 * Assignments run top to bottom, so later steps such as setting the BLE target address read states
 * assigned just before.
 */
package app.ui

import android.util.Log
import org.solvetro.lbjconsole.MainActivity

/**
 * 从Room加载设置
 * 
 * 该方法从持久化存储中读取设置，并更新到MainActivity的对应字段和状态中。
 * 
 * 实现原理:
 * 1. 通过AppStateHolder读取设置（设备名称、当前标签页）
 * 2. 加载历史记录设置（historyEditMode、historySelectedRecords、historyExpandedStates、历史记录滚动位置）
 * 3. 加载设置页滚动位置
 * 4. 加载地图状态（中心点、缩放级别、铁路图层可见性）
 * 5. 加载蓝牙设置（指定设备地址、搜索顺序、自动连接设置）
 * 6. 将逗号或分号分隔的字符串转换为集合、映射和列表
 * 出错时只记录日志。
 */
suspend fun loadSettings(activity: MainActivity) {
    try {
        val state = activity.appStateHolder
        val settings = state.loadSettings()

        val deviceName = settings.deviceName
        val searchOrder = settings.searchOrderList
        val selectedRecords = settings.historySelectedRecords
        val expandedStates = settings.historyExpandedStates

        activity.run {
            deviceNameState.value = deviceName
            // The loaded name is also the applied one that scans look for.
            targetDeviceName = deviceName
            currentTabState.value = settings.currentTab
            historyEditModeState.value = settings.historyEditMode
            // Keys are stored comma-joined; the empty check yields an empty set instead of one
            // holding a single empty key, e.g. "a,b" gives {a, b}.
            historySelectedRecordsState.value = if (selectedRecords.isEmpty()) emptySet() else selectedRecords.split(",").toSet()
            // Entries are key:flag pairs joined by semicolons, and only the exact text "true"
            // counts as expanded, e.g. "a:true;b:x" gives {a=true, b=false}.
            historyExpandedStatesState.value = if (expandedStates.isEmpty()) emptyMap() else expandedStates.split(";").mapNotNull { item ->
                val parts = item.split(":")
                // Entries that do not split into exactly two parts, such as blank ones or keys
                // containing a colon, are dropped; toMap keeps the last value for duplicate keys.
                if (parts.size == 2) parts[0] to (parts[1] == "true") else null
            }.toMap()
            historyScrollPositionState.value = settings.historyScrollPosition
            historyScrollOffsetState.value = settings.historyScrollOffset
            settingsScrollPositionState.value = settings.settingsScrollPosition
            Log.d(MainActivity.TAG, "Loaded settings scroll position: ${settingsScrollPositionState.value}")
            // The center is restored only when both latitude and longitude are present; otherwise
            // it becomes null.
            mapCenterState.value = settings.mapCenterLat?.let { lat ->
                settings.mapCenterLon?.let { lon ->
                    lat.toDouble() to lon.toDouble()
                }
            }
            mapZoomLevelState.value = settings.mapZoomLevel.toDouble()
            mapRailwayLayerVisibleState.value = settings.mapRailwayLayerVisible
            // Merge settings come from the console state, not from the loaded settings.
            mergeSettingsState.value = activity.consoleState().mergeSettings
            specifiedDeviceAddressState.value = settings.specifiedDeviceAddress
            // Blank segments are dropped, so "a,,b" gives [a, b].
            searchOrderState.value = if (searchOrder.isEmpty()) emptyList() else searchOrder.split(",").filter { it.isNotBlank() }
            autoConnectEnabledState.value = settings.autoConnectEnabled
            // This runs after specifiedDeviceAddressState is assigned, so the BLE manager receives
            // the address just loaded.
            bleConnection().targetAddress = specifiedDeviceAddressState.value
            Log.d("LBJ_BT", "Set specified device address: ${specifiedDeviceAddressState.value}")
            
            Log.d(MainActivity.TAG, "Loaded settings from Room: deviceName=${this.deviceName} tab=${currentTabState.value}" +
                    " specifiedDevice=${specifiedDeviceAddressState.value} searchOrder=${getSearchOrderList().size} autoConnect=${isAutoConnectEnabled()}")
        }
    } catch (e: Exception) {
        // Failures are only logged, and states assigned before the exception keep their new
        // values.
        Log.e(MainActivity.TAG, "Error loading settings from Room", e)
    }
}
