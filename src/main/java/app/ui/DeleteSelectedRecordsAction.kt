package app.ui

import app.transit.HistoryRecordGroup
import app.transit.TrainRecord

/** 删除选中记录操作 */
class DeleteSelectedRecordsAction(
    private val selectedRecords: Set<String>,
    private val allRecords: List<Any>,
    private val onDeleteRecords: (List<TrainRecord>) -> Unit,
    private val onHistoryStateChange: (Boolean, Set<String>, Map<String, Boolean>, Map<String, Boolean>, Int, Int) -> Unit,
    private val historyExpandedStates: Map<String, Boolean>,
    private val historyMapViewStates: Map<String, Boolean>,
    private val page: Int,
    private val pageSize: Int
) : () -> Unit {
    override fun invoke() {
        // An empty selection does nothing, not even leaving multi-select mode.
        if (selectedRecords.isNotEmpty()) {
            val recordsToDelete = mutableSetOf<TrainRecord>()
            val uniqueRecordsMap = mutableMapOf<String, TrainRecord>()
            val uniqueGroupsMap = mutableMapOf<String, HistoryRecordGroup>()
            // Indexes every record by key, and keys inside groups also map to their group. A later
            // duplicate key overwrites the earlier entry.
            allRecords.forEach { item ->
                when (item) {
                    is TrainRecord -> uniqueRecordsMap[item.key] = item
                    is HistoryRecordGroup -> item.records.forEach { rec ->
                        uniqueRecordsMap[rec.key] = rec
                        uniqueGroupsMap[rec.key] = item
                    }
                }
            }
            val processedGroups = mutableSetOf<String>()
            selectedRecords.forEach { selectedKey ->
                val group = uniqueGroupsMap[selectedKey]
                // Selecting any record of a group deletes the whole group, once per group key.
                if (group != null && !processedGroups.contains(group.key)) {
                    recordsToDelete.addAll(group.records)
                    processedGroups.add(group.key)
                } else if (group == null) {
                    uniqueRecordsMap[selectedKey]?.let { record -> recordsToDelete.add(record) }
                }
            }
            onDeleteRecords(recordsToDelete.toList())
            // The selection is cleared after deletion while other state is kept.
            onHistoryStateChange(false, emptySet(), historyExpandedStates, historyMapViewStates, page, pageSize)
        }
    }
}
