/*
 * Builds the main top bar from two TopAppBars stacked in one Box: a base bar that always shows the
 * title and the status actions, and a multi-select bar laid over it while history records are
 * being picked on the first tab. The multi-select bar shows how many records are selected and a
 * close button that sends the reset through onHistoryStateChange. It also holds a delete action,
 * which gets the selection, the full record list, onDeleteRecords and the same history state and
 * paging values. Those history values are not read here and are only passed on to the two
 * children.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.transit.TrainRecord
import app.ui2.CardMapView

/**
 * 顶栏主内容区
 * - 始终显示：标题 + 右侧操作区（可选文字、状态圆点、图标按钮）
 * - 历史多选模式且位于第 0 个标签页时，叠加显示：已选数量 + 导航按钮 + 删除按钮
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainTopBar(
    isHistoryMode: Boolean,
    tabIndex: Int,
    titleState: MutableState<String?>,
    color: Color,
    onBluetoothClick: () -> Unit,
    selectedRecords: Set<String>,
    allRecords: List<Any>,
    onHistoryStateChange: (Boolean, Set<String>, Map<String, Boolean>, Map<String, CardMapView>, Int, Int) -> Unit,
    historyExpandedStates: Map<String, Boolean>,
    historyMapViewStates: Map<String, CardMapView>,
    page: Int,
    pageSize: Int,
    onDeleteRecords: (List<TrainRecord>) -> Unit
) {
    // Box stacks its children in declaration order, so the TopAppBar composed last is drawn
    // topmost; Modifier.then(Modifier) returns the plain Modifier, so the Box gets no extra layout
    // modifier.
    Box(modifier = Modifier.then(Modifier)) {
        // The base bar always renders. Its title slot comes from
        // ComposableLambdas.placeholderLambda, and its actions hold the subtitle, dot and icon
        // button.
        TopAppBar(
            title = ComposableLambdas.placeholderLambda,
            actions = {
                TopBarActions(
                    titleState = titleState,
                    color = color,
                    onBluetoothClick = onBluetoothClick
                )
            }
        )
        // Both bars sit in one Box, so the multi-select bar is drawn over the base bar only in
        // history mode on tab 0. Otherwise the base bar shows alone.
        if (isHistoryMode && (tabIndex == 0)) {
            // The container uses the theme's primary color, which pairs with the onPrimary color
            // of the count text.
            TopAppBar(
                title = { SelectedCountText(selectedRecords, allRecords) },
                navigationIcon = {
                    IconButtonLambda(onHistoryStateChange, historyExpandedStates, historyMapViewStates, page, pageSize)
                },
                actions = {
                    DeleteActionIcon(
                        selectedRecords = selectedRecords,
                        allRecords = allRecords,
                        onDeleteRecords = onDeleteRecords,
                        onHistoryStateChange = onHistoryStateChange,
                        historyExpandedStates = historyExpandedStates,
                        historyMapViewStates = historyMapViewStates,
                        page = page,
                        pageSize = pageSize
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary
                )
            )
        }
    }
}
