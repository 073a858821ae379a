/*
 * Handles three-argument callbacks whose meaning depends on the type fixed at construction. Type 0
 * applies train, route and direction filters, writing each value to the activity's Compose state
 * and to the console state so both agree. Any other type records map center, zoom and
 * railway-layer visibility and then saves settings; filter changes are not saved here.
 */
package app.ui

import org.solvetro.lbjconsole.MainActivity

/**
 * 列车选择处理类
 * 
 * 该类支持两种不同类型的处理方式：
 * 1. 类型0：处理列车选择事件，更新当前选中的列车信息和控制台状态中的对应字段
 * 2. 其他类型：处理地图状态回调事件，更新地图中心点、缩放级别和铁路图层可见性
 */
internal class TrainSelectionHandler(
    private val activity: MainActivity,
    private val type: Int
) : (Any?, Any?, Any?) -> Unit {
    
    /**
     * 调用列车选择处理
     * 
     * 参数根据type不同有不同含义：
     * - 当type=0时: p1是车次, p2是路线, p3是方向
     * - 其他情况: p1是地图中心点, p2是地图缩放级别, p3是铁路图层可见性
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Arguments are cast unchecked, so a value of the wrong type throws ClassCastException.
        when (type) {
            0 -> {
                // 处理列车选择事件
                val train = p1 as String
                val route = p2 as String
                val direction = p3 as String
                activity.filterTrainState.value = train
                activity.filterRouteState.value = route
                activity.filterDirectionState.value = direction
                with(activity.consoleState()) {
                    this.filterTrain = train
                    this.filterRoute = route
                    this.filterDirection = direction
                }
            }
            else -> {
                // 处理地图状态回调
                val center = p1 as Pair<Double, Double>?
                val zoom = p2 as Double
                val railwayVisible = p3 as Boolean
                // A null center is stored as is.
                activity.mapCenterState.value = center
                activity.mapZoomLevelState.value = zoom
                activity.mapRailwayLayerVisibleState.value = railwayVisible
                // 在地图状态变更时保存设置
                activity.saveSettings()
            }
        }
    }
}
