package app.ui

import app.ui2.CardMapView
import org.solvetro.lbjconsole.MainActivity

/**
 * 设置更新器类
 * 
 * 该类负责更新历史记录和地图设置，包括历史记录的编辑模式、选中记录、展开状态、
 * 地图状态以及滚动位置等，并保存设置。
 * 
 * 功能描述：
 * - 接收历史记录和地图相关的UI状态参数
 * - 更新MainActivity中的对应状态变量
 * - 保存设置
 */
internal class SettingsUpdater(private val activity: MainActivity) : (Boolean, Set<String>, Map<String, Boolean>, Map<String, CardMapView>, Int, Int) -> Unit {
    
    /**
     * 更新设置并保存
     * 
     * @param editMode 历史记录是否处于编辑模式
     * @param selected 选中的历史记录集合
     * @param expanded 历史记录的展开状态映射
     * @param mapStates 地图状态映射
     * @param scrollPos 滚动位置
     * @param scrollOffset 滚动偏移量
     */
    override fun invoke(
        editMode: Boolean,
        selected: Set<String>,
        expanded: Map<String, Boolean>,
        mapStates: Map<String, CardMapView>,
        scrollPos: Int,
        scrollOffset: Int
    ) {
        // All six fields are assigned before saving, so one save per call captures the whole new
        // state.
        this.activity.historyEditModeState.value = editMode
        this.activity.historySelectedRecordsState.value = selected
        this.activity.historyExpandedStatesState.value = expanded
        this.activity.historyMapViewStatesState.value = mapStates
        this.activity.historyScrollPositionState.value = scrollPos
        this.activity.historyScrollOffsetState.value = scrollOffset
        // 当历史设置改变时保存设置
        this.activity.saveSettings()
    }
}
