package app.transit

/**
 * How the history list merges records: by selection, within timeWindow. By default nothing is
 * merged.
 */
data class MergeSettings(
    val selection: TrainStatus = TrainStatus.NONE,
    val timeWindow: AltRouteOption = AltRouteOption.ONE_HOUR
)
