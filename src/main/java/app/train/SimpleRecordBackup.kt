/*
 * Holds the train record list that export writes and import reads as JSON.
 */
package app.train

import app.database.dao.TrainRecordEntity

data class SimpleRecordBackup(
    val records: List<TrainRecordEntity>
)
