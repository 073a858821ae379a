/*
 * Draws the close button of the multi-select top bar. Its click handler, a
 * HistoryStateResetAction, is built again on every recomposition from the values passed in, so it
 * always carries the current page and pageSize.
 */
package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import app.ui2.CardMapView

/**
 * 多选顶栏左侧的关闭按钮：退出多选并清空选择（HistoryStateResetAction）
 */
@Composable
fun IconButtonLambda(
    onHistoryStateChange: (Boolean, Set<String>, Map<String, Boolean>, Map<String, CardMapView>, Int, Int) -> Unit,
    historyExpandedStates: Map<String, Boolean>,
    historyMapViewStates: Map<String, CardMapView>,
    page: Int,
    pageSize: Int
) {
    IconButton(onClick = HistoryStateResetAction(onHistoryStateChange, historyExpandedStates, historyMapViewStates, page, pageSize)) {
        // The onPrimary tint matches the primary-coloured multi-select bar that this button sits
        // in.
        Icon(Icons.Default.Close, contentDescription = "关闭", tint = MaterialTheme.colorScheme.onPrimary)
    }
}
