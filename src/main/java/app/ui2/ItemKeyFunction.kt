package app.ui2

/**
 * LazyList item key function for history records.
 *
 * - TrainRecord: uses its unique record key as key
 * - HistoryRecordGroup: uses its grouping identifier as key
 * - Other types: use Object.hashCode()
 */
class ItemKeyFunction() : Function2<Int, Any, Any> {
    override fun invoke(p1: Int, item: Any): Any {
        // The index p1 is ignored so a key stays stable when items move. Keys must be unique
        // within one list, because Compose rejects duplicates.
        return when (item) {
            is app.transit.TrainRecord -> item.uniqueKey
            is app.transit.HistoryRecordGroup -> item.groupKey
            else -> item.hashCode()
        }
    }
}
