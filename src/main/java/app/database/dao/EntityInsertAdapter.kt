/*
 * Supplies the INSERT OR REPLACE SQL for either the app_settings table or the train_records table,
 * chosen by kind, and binds an entity's fields to that statement's placeholders.
 * SharedSQLiteStatement compiles the text from createQuery and hands it out through acquire and
 * release. DatabaseTask calls bind between those two calls, then runs executeInsert.
 */
package app.database.dao

import org.solvetro.lbjconsole.database.TrainDatabase_Impl
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

@Suppress("NAME_SHADOWING")
class EntityInsertAdapter(database: TrainDatabase_Impl, val kind: Int) : SharedSQLiteStatement(database) {
    /**
     * Kind 0 targets app_settings with 18 columns, and every other kind targets train_records with
     * 14. With OR REPLACE, SQLite removes a row that conflicts on a unique or primary key before
     * inserting, so inserting an existing id overwrites that row.
     */
    override fun createQuery(): String = when (kind) {
        0 -> "INSERT OR REPLACE INTO `app_settings` (`id`,`deviceName`,`currentTab`,`historyEditMode`,`historySelectedRecords`,`historyExpandedStates`,`historyScrollPosition`,`historyScrollOffset`,`settingsScrollPosition`,`mapCenterLat`,`mapCenterLon`,`mapZoomLevel`,`mapRailwayLayerVisible`,`specifiedDeviceAddress`,`searchOrderList`,`autoConnectEnabled`,`backgroundServiceEnabled`,`notificationEnabled`)" +
        " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `train_records` (`uniqueId`,`timestamp`,`receivedTimestamp`,`train`,`direction`,`speed`,`position`,`time`,`loco`,`locoType`,`lbjClass`,`route`,`positionInfo`,`rssi`)" +
        " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }
    /**
     * Each branch of bind must line up with createQuery: placeholder n receives the n-th column of
     * the column list, so reordering one side without the other stores values in the wrong
     * columns. The entity cast throws ClassCastException when the entity type does not match kind.
     */
    fun bind(stmt: SupportSQLiteStatement, entity: Any?) {
        when (kind) {
            0 -> {
                val entity = entity as AppSettingsEntity
                // Ints are widened to Long because the statement binds integers only through
                // bindLong.
                stmt.bindLong(1, entity.id.toLong())
                stmt.bindString(2, entity.deviceName)
                stmt.bindLong(3, entity.currentTab.toLong())
                // Booleans are stored as 1 or 0, and DatabaseTask's reader turns them back into
                // Booleans with != 0.
                stmt.bindLong(4, if (entity.historyEditMode) 1L else 0L)
                stmt.bindString(5, entity.historySelectedRecords)
                stmt.bindString(6, entity.historyExpandedStates)
                stmt.bindLong(7, entity.historyScrollPosition.toLong())
                stmt.bindLong(8, entity.historyScrollOffset.toLong())
                stmt.bindLong(9, entity.settingsScrollPosition.toLong())
                val value = entity.mapCenterLat
                // Nullable fields bind SQL NULL explicitly. The Float coordinates and the zoom
                // level are widened to Double for bindDouble.
                if (value == null) {
                    stmt.bindNull(10)
                } else {
                    stmt.bindDouble(10, value.toDouble())
                }
                val value_1 = entity.mapCenterLon
                if (value_1 == null) {
                    stmt.bindNull(11)
                } else {
                    stmt.bindDouble(11, value_1.toDouble())
                }
                stmt.bindDouble(12, entity.mapZoomLevel.toDouble())
                stmt.bindLong(13, if (entity.mapRailwayLayerVisible) 1L else 0L)
                val value_2 = entity.specifiedDeviceAddress
                if (value_2 == null) {
                    stmt.bindNull(14)
                } else {
                    stmt.bindString(14, value_2)
                }
                stmt.bindString(15, entity.searchOrderList)
                stmt.bindLong(16, if (entity.autoConnectEnabled) 1L else 0L)
                stmt.bindLong(17, if (entity.backgroundServiceEnabled) 1L else 0L)
                stmt.bindLong(18, if (entity.notificationEnabled) 1L else 0L)
            }
            else -> {
                val entity = entity as TrainRecordEntity
                // All 14 indices are bound on every call, so a statement reused across a batch
                // carries no values over from the previous entity.
                stmt.bindString(1, entity.uniqueId)
                stmt.bindLong(2, entity.timestamp)
                stmt.bindLong(3, entity.receivedTimestamp)
                stmt.bindString(4, entity.train)
                stmt.bindLong(5, entity.direction.toLong())
                stmt.bindString(6, entity.speed)
                stmt.bindString(7, entity.position)
                stmt.bindString(8, entity.time)
                stmt.bindString(9, entity.loco)
                stmt.bindString(10, entity.locoType)
                stmt.bindString(11, entity.lbjClass)
                stmt.bindString(12, entity.route)
                stmt.bindString(13, entity.positionInfo)
                stmt.bindDouble(14, entity.rssi)
            }
        }
    }
}
