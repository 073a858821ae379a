/*
 * Selects the group's first record through onSelect, but only when selectFirst is false.
 */
package app.ui2

import app.transit.HistoryRecordGroup
import app.transit.TrainRecord

class SelectFirstAction(
    private val selectFirst: Boolean,
    private val onSelect: (TrainRecord) -> Unit,
    private val mergedRecord: HistoryRecordGroup
) : () -> Unit {
    override fun invoke() {
        if (!selectFirst) {
            // first() throws if the group has no records.
            val first = mergedRecord.records.first()
            onSelect(first)
        }
    }
}
