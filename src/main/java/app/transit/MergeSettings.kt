package app.transit

/**
 * How the history list merges records: by selection, within timeWindow. By default nothing is
 * merged.
 */
data class MergeSettings(
    val selection: MergeGroupBy = MergeGroupBy.NONE,
    val timeWindow: MergeTimeWindow = MergeTimeWindow.ONE_HOUR
)
