/*
 * Renders a top-bar icon button that deletes the selected history records. It only hands its
 * arguments to a DeleteSelectedRecordsAction, which finds the records and resets the selection
 * state.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import app.transit.TrainRecord
import app.ui2.CardMapView

/**
 * 顶栏"删除选中记录"按钮
 */
@Composable
fun RowScope.DeleteActionIcon(
    selectedRecords: Set<String>,
    allRecords: List<Any>,
    onDeleteRecords: (List<TrainRecord>) -> Unit,
    onHistoryStateChange: (Boolean, Set<String>, Map<String, Boolean>, Map<String, CardMapView>, Int, Int) -> Unit,
    historyExpandedStates: Map<String, Boolean>,
    historyMapViewStates: Map<String, CardMapView>,
    page: Int,
    pageSize: Int
) {
    // The action keeps the values from this composition, so a click uses the selection and paging
    // from the latest recomposition.
    IconButton(
        onClick = DeleteSelectedRecordsAction(
            selectedRecords = selectedRecords,
            allRecords = allRecords,
            onDeleteRecords = onDeleteRecords,
            onHistoryStateChange = onHistoryStateChange,
            historyExpandedStates = historyExpandedStates,
            historyMapViewStates = historyMapViewStates,
            page = page,
            pageSize = pageSize
        ),
        content = ComposableLambdas.deleteIconLambda
    )
}
