/*
 * A click action with three outcomes. Without includeMatches it flips this record's expanded flag.
 * With matchAll it passes every already-selected record in the group to onRecordSelected.
 * Otherwise it passes every unselected one.
 */
package app.ui2

import app.transit.HistoryRecordGroup
import app.transit.TrainRecord

class ToggleSelectionAction(
    private val includeMatches: Boolean,
    private val matchAll: Boolean,
    private val mergedRecord: HistoryRecordGroup,
    private val expandedStates: MutableMap<String, Boolean>,
    private val recordId: String,
    private val expanded: Boolean,
    private val selectedRecords: List<TrainRecord>,
    private val onRecordSelected: (TrainRecord) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (!includeMatches) {
            // Writes the inverse of the expanded value captured when the action was built, not the
            // map's current value.
            expandedStates[recordId] = !expanded
            return
        }
        if (matchAll) {
            mergedRecord.records.forEach { candidate ->
                if (selectedRecords.contains(candidate)) {
                    // Membership uses List.contains, so it depends on record equality and scans
                    // the list once per candidate.
                    onRecordSelected(candidate)
                }
            }
            return
        }
        mergedRecord.records.forEach { candidate ->
            if (!selectedRecords.contains(candidate)) {
                onRecordSelected(candidate)
            }
        }
    }
}
