package app.ui

import android.bluetooth.BluetoothDevice
import androidx.compose.runtime.MutableState
import app.transit.TrainRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.solvetro.lbjconsole.MainActivity
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay

/**
 * 动作执行类
 * 
 * 该类支持多种不同类型的操作执行：
 * 1. 类型0：清空所有记录，重置相关状态
 * 2. 类型1：处理长按事件，传递点击的记录
 * 3. 类型2：居中显示用户当前位置
 * 4. 其他类型：以null调用设备选择回调，并收起设备地址下拉菜单
 */
internal class ActionRunner(
    private val type: Int,
    private val p1: Any?,
    private val p2: Any?
) : () -> Unit {
    
    /**
     * 执行对应类型的操作
     * 
     * 不同类型执行不同的功能：
     * - 当type=0时: 清空所有记录，重置数据缓存和UI状态
     * - 当type=1时: 传递记录对象给指定回调
     * - 当type=2时: 将地图中心点切换到用户当前位置
     * - 其他情况: 以null调用设备选择回调，关闭设备地址弹出菜单
     */
    override fun invoke() {
        when (type) {
            0 -> {
                // 清空所有记录
                val scope = p1 as CoroutineScope
                val activity = p2 as MainActivity
                scope.launch {
                    with(activity.consoleState()) {
                        // The record set and the pending count are reset synchronously inside this
                        // coroutine, before the list below.
                        recordSet.clear()
                        recordCount.set(0)
                        // This inner launch runs on the console's scope and is not awaited. It may
                        // finish after trainRecords is cleared.
                        this.scope.launch {
                            // If no recordTables entry exists for testMode, nothing is cleared there.
                            recordTables.get(testMode)?.clear()
                            firstRecordTimestamps.clear()
                            latestGroupKeys.clear()
                        }
                    }
                    activity.trainRecords.clear()
                    activity.selectedRecordState.value = null
                }
            }
            1 -> {
                // 处理长按事件 - 将记录传给回调
                val handler = p1 as (TrainRecord) -> Unit
                val record = p2 as TrainRecord
                handler.invoke(record)
            }
            2 -> {
                // 居中显示当前位置
                val overlayRef = p1 as MutableState<MyLocationNewOverlay?>
                val mapViewRef = p2 as MutableState<MapView?>
                overlayRef.value?.let { overlay ->
                    overlay.enableFollowLocation()
                    overlay.enableMyLocation()
                    // The position may still be null right after enabling. In that case the map is
                    // not moved.
                    val myLocation = overlay.myLocation
                    if (myLocation != null) {
                        mapViewRef.value?.controller?.setCenter(myLocation)
                    }
                }
            }
            else -> {
                // 以null调用设备选择回调并收起下拉菜单
                @Suppress("UNCHECKED_CAST")
                val onSelectDevice = p1 as (BluetoothDevice?) -> Unit
                val expanded = p2 as MutableState<Boolean>
                // The callback runs before the menu is collapsed.
                onSelectDevice(null)
                expanded.value = false
            }
        }
    }
}
