/*
 * Wraps the history multi-select reset as a no-argument callback that can be passed directly as a
 * click handler.
 */
package app.ui

import app.ui2.CardMapView

/** 重置历史多选状态操作 */
class HistoryStateResetAction(
    private val onHistoryStateChange: (Boolean, Set<String>, Map<String, Boolean>, Map<String, CardMapView>, Int, Int) -> Unit,
    private val historyExpandedStates: Map<String, Boolean>,
    private val historyMapViewStates: Map<String, CardMapView>,
    private val page: Int,
    private val pageSize: Int
) : () -> Unit {
    /**
     * Turns selection off and empties the keys; the other values are passed on as captured.
     */
    override fun invoke() = onHistoryStateChange(false, emptySet(), historyExpandedStates, historyMapViewStates, page, pageSize)
}
