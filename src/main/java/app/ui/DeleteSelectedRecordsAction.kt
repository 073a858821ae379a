/*
 * Turns a set of selected record keys into the TrainRecords to delete, then leaves multi-select
 * mode. It indexes the mixed list of standalone records and groups by unique key. A selected key
 * inside a group expands to the whole group. The result goes to onDeleteRecords before
 * onHistoryStateChange is called.
 */
package app.ui

import app.transit.HistoryRecordGroup
import app.transit.TrainRecord
import app.ui2.CardMapView

/** 删除选中记录操作 */
class DeleteSelectedRecordsAction(
    private val selectedRecords: Set<String>,
    private val allRecords: List<Any>,
    private val onDeleteRecords: (List<TrainRecord>) -> Unit,
    private val onHistoryStateChange: (Boolean, Set<String>, Map<String, Boolean>, Map<String, CardMapView>, Int, Int) -> Unit,
    private val historyExpandedStates: Map<String, Boolean>,
    private val historyMapViewStates: Map<String, CardMapView>,
    private val page: Int,
    private val pageSize: Int
) : () -> Unit {
    override fun invoke() {
        // With nothing selected, neither callback runs and the selection mode is left as it is.
        if (selectedRecords.isNotEmpty()) {
            val recordsToDelete = mutableSetOf<TrainRecord>()
            val uniqueRecordsMap = mutableMapOf<String, TrainRecord>()
            val uniqueGroupsMap = mutableMapOf<String, HistoryRecordGroup>()
            allRecords.forEach { item ->
                when (item) {
                    is TrainRecord -> uniqueRecordsMap[item.uniqueKey] = item
                    is HistoryRecordGroup -> item.records.forEach { rec ->
                        uniqueRecordsMap[rec.uniqueKey] = rec
                        // Each grouped record key maps back to its group; if a key appears twice,
                        // the last record and group seen are kept.
                        uniqueGroupsMap[rec.uniqueKey] = item
                    }
                }
            }
            val processedGroups = mutableSetOf<String>()
            selectedRecords.forEach { selectedKey ->
                val group = uniqueGroupsMap[selectedKey]
                // Selecting any record of a group deletes every record in it; processedGroups
                // skips groups already added, e.g. keys a and b of group g add g's records once.
                if (group != null && !processedGroups.contains(group.groupKey)) {
                    recordsToDelete.addAll(group.records)
                    processedGroups.add(group.groupKey)
                } else if (group == null) {
                    // Keys that match no record are skipped.
                    uniqueRecordsMap[selectedKey]?.let { record -> recordsToDelete.add(record) }
                }
            }
            onDeleteRecords(recordsToDelete.toList())
            // Clears the selection and turns multi-select off, passing the expansion, map view and
            // paging state through unchanged.
            onHistoryStateChange(false, emptySet(), historyExpandedStates, historyMapViewStates, page, pageSize)
        }
    }
}
