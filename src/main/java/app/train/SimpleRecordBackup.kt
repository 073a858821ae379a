package app.train

import app.transit.TrainRecord

/**
 * Root object of the JSON backup. Records are its only field, so nothing else survives export and
 * import.
 */
data class SimpleRecordBackup(
    val records: List<TrainRecord>
)
