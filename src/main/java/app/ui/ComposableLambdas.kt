/*
 * Holds the fixed icon and text slot contents as vals of one object, so each lambda is created
 * once and the same instance is handed to its slot on every recomposition. The navigation entries
 * come as an icon val followed by a text val, the icons with a null content description. The
 * delete and Bluetooth icons carry their own descriptions, and the delete icon is tinted
 * onPrimary.
 */
package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Train
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * 主界面固定的图标与文字
 *
 * 对话框标题、顶栏和底部导航的各个插槽直接使用这些lambda。
 */
object ComposableLambdas {
    // 连接对话框标题
    val bluetoothDeviceTextLambda: @Composable () -> Unit = { Text("蓝牙设备") }

    // 多选顶栏的删除按钮图标
    val deleteIconLambda: @Composable () -> Unit = {
        Icon(Icons.Default.Delete, contentDescription = "删除", tint = MaterialTheme.colorScheme.onPrimary)
    }

    // 顶栏标题
    val placeholderLambda: @Composable () -> Unit = { Text("LBJ Console") }

    // 底部导航：记录（0）
    val recordIconLambda: @Composable () -> Unit = { Icon(Icons.Default.Train, contentDescription = null) }
    /**
     * Text half of the record pair; the map and settings pairs below keep the same icon-then-text
     * order.
     */
    val trainRecordTextLambda: @Composable () -> Unit = { Text("记录") }

    // 底部导航：地图（3）
    val mapIconLambda: @Composable () -> Unit = { Icon(Icons.Default.Map, contentDescription = null) }
    val locationMapTextLambda: @Composable () -> Unit = { Text("地图") }

    // 底部导航：设置（2）
    val settingsIconLambda: @Composable () -> Unit = { Icon(Icons.Default.Settings, contentDescription = null) }
    val settingsTextLambda: @Composable () -> Unit = { Text("设置") }

    // 顶栏蓝牙按钮图标
    val bluetoothIconLambda: @Composable () -> Unit = { Icon(Icons.Default.Bluetooth, contentDescription = "蓝牙") }
}
