/*
 * Bundles a merged group with its latest record, worked out once at construction; an empty list
 * throws IllegalArgumentException, so a group is never empty.
 */
package app.transit

/**
 * Records merged under one key, newest first. record is the latest of them; it is read as a field
 * from Java (ByDateComparator).
 */
data class HistoryRecordGroup(
    val groupKey: String,
    val records: List<TrainRecord>
) {
    @JvmField
    val record: TrainRecord = records.maxByOrNull { it.time }
        ?: throw IllegalArgumentException("HistoryRecordGroup $groupKey has no records")
}
