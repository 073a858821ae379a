package app.database.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored train record, a row of train_records. uniqueId is the primary key, so storing a
 * record with the same uniqueId again replaces the row.
 */
@Entity(tableName = "train_records")
data class TrainRecordEntity(
    @PrimaryKey val uniqueId: String,
    val timestamp: Long,
    val receivedTimestamp: Long,
    val train: String,
    val direction: Int,
    val speed: String,
    val position: String,
    val time: String,
    val loco: String,
    val locoType: String,
    val lbjClass: String,
    val route: String,
    val positionInfo: String,
    val rssi: Double
)
