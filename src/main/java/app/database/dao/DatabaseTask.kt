/*
 * Runs one database operation per instance, chosen by kind, as a Callable that any executor can
 * run. Kinds 0 and 1 write an AppSettingsEntity and read one back. Kind 2 binds one string to the
 * owner's keyStatement and runs it as an update/delete, and kind 4 deletes train records whose
 * uniqueId is in a list. Kind 3 maps a query's rows into TrainRecordEntity objects, and kind 5 and
 * every other kind insert one record or a list of records. Writes sit inside a
 * beginTransaction/setTransactionSuccessful/endTransaction bracket, while reads close their cursor
 * and release the RoomSQLiteQuery they were given.
 */
package app.database.dao

import android.database.Cursor
import dbutil.QueryHelper
import org.solvetro.lbjconsole.database.TrainDatabase_Impl
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

/**
 * Runs one database operation selected by kind. Owner must be a SettingsStore for kinds 0 and 1
 * and a TrainRecordDao_Impl for all others, or the cast throws.
 */
@Suppress("UNCHECKED_CAST")
class DatabaseTask(val kind: Int, val owner: Any?, val argument: Any?) : Callable<Any?> {
    /**
     * The result is Unit for the write kinds, a nullable AppSettingsEntity for kind 1 and a
     * MutableList<TrainRecordEntity> for kind 3, so a caller casts the Any? result according to
     * the kind it chose.
     */
    override fun call(): Any? {
        when (kind) {
            0 -> {
                // This cast smart-casts owner to SettingsStore for the rest of the branch, which
                // is why owner.insertAdapter below compiles without a second cast.
                val __db = (owner as SettingsStore).target as TrainDatabase_Impl
                // The transaction opens before the statement is acquired. If bind or executeInsert
                // throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
                // back.
                __db.beginTransaction()
                try {
                    // The adapter has to be the settings kind, because EntityInsertAdapter.bind
                    // casts the entity according to its own kind and an AppSettingsEntity fails
                    // the train-record cast.
                    val adapter = owner.insertAdapter as EntityInsertAdapter
                    val entity = argument as AppSettingsEntity
                    // The inner finally releases the acquired statement whether or not the insert
                    // succeeds, so the adapter can hand it out again.
                    val _stmt: SupportSQLiteStatement = adapter.acquire()
                    try {
                        adapter.bind(_stmt, entity)
                        _stmt.executeInsert()
                    } finally {
                        adapter.release(_stmt)
                    }
                    __db.setTransactionSuccessful()
                    // Returning from inside try still runs the finally, so endTransaction executes
                    // after setTransactionSuccessful and the insert is committed.
                    return Unit
                } finally {
                    __db.endTransaction()
                }
            }
            1 -> {
                val __db = (owner as SettingsStore).target as TrainDatabase_Impl
                //noinspection Recycle
                val _cursor: Cursor = QueryHelper.query(__db, argument as RoomSQLiteQuery)
                try {
                    // Column positions are resolved by name once, before any row is read, so the
                    // query may list its columns in any order.
                    val _cursorIndexOfId = QueryHelper.columnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfDeviceName = QueryHelper.columnIndexOrThrow(_cursor, "deviceName")
                    val _cursorIndexOfCurrentTab = QueryHelper.columnIndexOrThrow(_cursor, "currentTab")
                    val _cursorIndexOfHistoryEditMode = QueryHelper.columnIndexOrThrow(_cursor, "historyEditMode")
                    val _cursorIndexOfHistorySelectedRecords = QueryHelper.columnIndexOrThrow(_cursor, "historySelectedRecords")
                    val _cursorIndexOfHistoryExpandedStates = QueryHelper.columnIndexOrThrow(_cursor, "historyExpandedStates")
                    val _cursorIndexOfHistoryScrollPosition = QueryHelper.columnIndexOrThrow(_cursor, "historyScrollPosition")
                    val _cursorIndexOfHistoryScrollOffset = QueryHelper.columnIndexOrThrow(_cursor, "historyScrollOffset")
                    val _cursorIndexOfSettingsScrollPosition = QueryHelper.columnIndexOrThrow(_cursor, "settingsScrollPosition")
                    val _cursorIndexOfMapCenterLat = QueryHelper.columnIndexOrThrow(_cursor, "mapCenterLat")
                    val _cursorIndexOfMapCenterLon = QueryHelper.columnIndexOrThrow(_cursor, "mapCenterLon")
                    val _cursorIndexOfMapZoomLevel = QueryHelper.columnIndexOrThrow(_cursor, "mapZoomLevel")
                    val _cursorIndexOfMapRailwayLayerVisible = QueryHelper.columnIndexOrThrow(_cursor, "mapRailwayLayerVisible")
                    val _cursorIndexOfSpecifiedDeviceAddress = QueryHelper.columnIndexOrThrow(_cursor, "specifiedDeviceAddress")
                    val _cursorIndexOfSearchOrderList = QueryHelper.columnIndexOrThrow(_cursor, "searchOrderList")
                    val _cursorIndexOfAutoConnectEnabled = QueryHelper.columnIndexOrThrow(_cursor, "autoConnectEnabled")
                    val _cursorIndexOfBackgroundServiceEnabled = QueryHelper.columnIndexOrThrow(_cursor, "backgroundServiceEnabled")
                    val _cursorIndexOfNotificationEnabled = QueryHelper.columnIndexOrThrow(_cursor, "notificationEnabled")
                    val _result: AppSettingsEntity?
                    if (_cursor.moveToFirst()) {
                        val _tmpId: Int
                        _tmpId = _cursor.getInt(_cursorIndexOfId)
                        val _tmpDeviceName: String
                        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName)
                        val _tmpCurrentTab: Int
                        _tmpCurrentTab = _cursor.getInt(_cursorIndexOfCurrentTab)
                        val _tmpHistoryEditMode: Boolean
                        val _tmp: Int
                        // SQLite has no boolean type, so each flag is read as an integer and any
                        // non-zero value becomes true: 1 or 2 give true, 0 gives false.
                        _tmp = _cursor.getInt(_cursorIndexOfHistoryEditMode)
                        _tmpHistoryEditMode = _tmp != 0
                        val _tmpHistorySelectedRecords: String
                        _tmpHistorySelectedRecords = _cursor.getString(_cursorIndexOfHistorySelectedRecords)
                        val _tmpHistoryExpandedStates: String
                        _tmpHistoryExpandedStates = _cursor.getString(_cursorIndexOfHistoryExpandedStates)
                        val _tmpHistoryScrollPosition: Int
                        _tmpHistoryScrollPosition = _cursor.getInt(_cursorIndexOfHistoryScrollPosition)
                        val _tmpHistoryScrollOffset: Int
                        _tmpHistoryScrollOffset = _cursor.getInt(_cursorIndexOfHistoryScrollOffset)
                        val _tmpSettingsScrollPosition: Int
                        _tmpSettingsScrollPosition = _cursor.getInt(_cursorIndexOfSettingsScrollPosition)
                        val _tmpMapCenterLat: Float?
                        if (_cursor.isNull(_cursorIndexOfMapCenterLat)) {
                            _tmpMapCenterLat = null
                        } else {
                            _tmpMapCenterLat = _cursor.getFloat(_cursorIndexOfMapCenterLat)
                        }
                        val _tmpMapCenterLon: Float?
                        if (_cursor.isNull(_cursorIndexOfMapCenterLon)) {
                            _tmpMapCenterLon = null
                        } else {
                            _tmpMapCenterLon = _cursor.getFloat(_cursorIndexOfMapCenterLon)
                        }
                        val _tmpMapZoomLevel: Float
                        _tmpMapZoomLevel = _cursor.getFloat(_cursorIndexOfMapZoomLevel)
                        val _tmpMapRailwayLayerVisible: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _cursor.getInt(_cursorIndexOfMapRailwayLayerVisible)
                        _tmpMapRailwayLayerVisible = _tmp_1 != 0
                        val _tmpSpecifiedDeviceAddress: String?
                        if (_cursor.isNull(_cursorIndexOfSpecifiedDeviceAddress)) {
                            _tmpSpecifiedDeviceAddress = null
                        } else {
                            _tmpSpecifiedDeviceAddress = _cursor.getString(_cursorIndexOfSpecifiedDeviceAddress)
                        }
                        val _tmpSearchOrderList: String
                        _tmpSearchOrderList = _cursor.getString(_cursorIndexOfSearchOrderList)
                        val _tmpAutoConnectEnabled: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _cursor.getInt(_cursorIndexOfAutoConnectEnabled)
                        _tmpAutoConnectEnabled = _tmp_2 != 0
                        val _tmpBackgroundServiceEnabled: Boolean
                        val _tmp_3: Int
                        _tmp_3 = _cursor.getInt(_cursorIndexOfBackgroundServiceEnabled)
                        _tmpBackgroundServiceEnabled = _tmp_3 != 0
                        val _tmpNotificationEnabled: Boolean
                        val _tmp_4: Int
                        _tmp_4 = _cursor.getInt(_cursorIndexOfNotificationEnabled)
                        _tmpNotificationEnabled = _tmp_4 != 0
                        // Arguments are positional and must stay in the order of
                        // AppSettingsEntity's constructor parameters.
                        _result = AppSettingsEntity(_tmpId,_tmpDeviceName,_tmpCurrentTab,_tmpHistoryEditMode,_tmpHistorySelectedRecords,_tmpHistoryExpandedStates,_tmpHistoryScrollPosition,_tmpHistoryScrollOffset,_tmpSettingsScrollPosition,_tmpMapCenterLat,_tmpMapCenterLon,_tmpMapZoomLevel,_tmpMapRailwayLayerVisible,_tmpSpecifiedDeviceAddress,_tmpSearchOrderList,_tmpAutoConnectEnabled,_tmpBackgroundServiceEnabled,_tmpNotificationEnabled)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    // The cursor close and the query release both run on success, on an empty
                    // result and when mapping throws.
                    _cursor.close()
                    argument.release()
                }
            }
            2 -> {
                // Here owner becomes TrainRecordDao_Impl, and its keyStatement is the statement
                // acquired and released in this branch.
                val statement = (owner as TrainRecordDao_Impl).keyStatement as SingleKeyStatement
                val __db = owner.database as TrainDatabase_Impl
                // Acquiring and binding happen before the transaction begins. The outer finally
                // releases the statement only after endTransaction has run.
                val _stmt: SupportSQLiteStatement = statement.acquire()
                var _argIndex = 1
                // The string goes to placeholder 1, because SQLite parameter indices start at 1.
                _stmt.bindString(_argIndex, argument as String)
                try {
                    __db.beginTransaction()
                    try {
                        // executeUpdateDelete returns the number of affected rows, which is
                        // discarded. A key that matches nothing still commits.
                        _stmt.executeUpdateDelete()
                        __db.setTransactionSuccessful()
                        return Unit
                    } finally {
                        __db.endTransaction()
                    }
                } finally {
                    statement.release(_stmt)
                }
            }
            3 -> {
                val __db = (owner as TrainRecordDao_Impl).database as TrainDatabase_Impl
                //noinspection Recycle
                val _cursor: Cursor = QueryHelper.query(__db, argument as RoomSQLiteQuery)
                try {
                    val _cursorIndexOfUniqueId: Int = QueryHelper.columnIndexOrThrow(_cursor, "uniqueId")
                    val _cursorIndexOfTimestamp: Int = QueryHelper.columnIndexOrThrow(_cursor, "timestamp")
                    val _cursorIndexOfReceivedTimestamp: Int = QueryHelper.columnIndexOrThrow(_cursor, "receivedTimestamp")
                    val _cursorIndexOfTrain: Int = QueryHelper.columnIndexOrThrow(_cursor, "train")
                    val _cursorIndexOfDirection: Int = QueryHelper.columnIndexOrThrow(_cursor, "direction")
                    val _cursorIndexOfSpeed: Int = QueryHelper.columnIndexOrThrow(_cursor, "speed")
                    val _cursorIndexOfPosition: Int = QueryHelper.columnIndexOrThrow(_cursor, "position")
                    val _cursorIndexOfTime: Int = QueryHelper.columnIndexOrThrow(_cursor, "time")
                    val _cursorIndexOfLoco: Int = QueryHelper.columnIndexOrThrow(_cursor, "loco")
                    val _cursorIndexOfLocoType: Int = QueryHelper.columnIndexOrThrow(_cursor, "locoType")
                    val _cursorIndexOfLbjClass: Int = QueryHelper.columnIndexOrThrow(_cursor, "lbjClass")
                    val _cursorIndexOfRoute: Int = QueryHelper.columnIndexOrThrow(_cursor, "route")
                    val _cursorIndexOfPositionInfo: Int = QueryHelper.columnIndexOrThrow(_cursor, "positionInfo")
                    val _cursorIndexOfRssi: Int = QueryHelper.columnIndexOrThrow(_cursor, "rssi")
                    // The list is presized to the cursor's row count. An empty result returns an
                    // empty list, not null.
                    val _result: MutableList<TrainRecordEntity> = ArrayList<TrainRecordEntity>(_cursor.count)
                    // A fresh cursor sits before the first row, so moveToNext visits every row
                    // exactly once, in query order.
                    while (_cursor.moveToNext()) {
                        val _item: TrainRecordEntity
                        val _tmpUniqueId: String
                        _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId)
                        val _tmpTimestamp: Long
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp)
                        val _tmpReceivedTimestamp: Long
                        _tmpReceivedTimestamp = _cursor.getLong(_cursorIndexOfReceivedTimestamp)
                        val _tmpTrain: String
                        _tmpTrain = _cursor.getString(_cursorIndexOfTrain)
                        val _tmpDirection: Int
                        _tmpDirection = _cursor.getInt(_cursorIndexOfDirection)
                        val _tmpSpeed: String
                        _tmpSpeed = _cursor.getString(_cursorIndexOfSpeed)
                        val _tmpPosition: String
                        _tmpPosition = _cursor.getString(_cursorIndexOfPosition)
                        val _tmpTime: String
                        _tmpTime = _cursor.getString(_cursorIndexOfTime)
                        val _tmpLoco: String
                        _tmpLoco = _cursor.getString(_cursorIndexOfLoco)
                        val _tmpLocoType: String
                        _tmpLocoType = _cursor.getString(_cursorIndexOfLocoType)
                        val _tmpLbjClass: String
                        _tmpLbjClass = _cursor.getString(_cursorIndexOfLbjClass)
                        val _tmpRoute: String
                        _tmpRoute = _cursor.getString(_cursorIndexOfRoute)
                        val _tmpPositionInfo: String
                        _tmpPositionInfo = _cursor.getString(_cursorIndexOfPositionInfo)
                        val _tmpRssi: Double
                        _tmpRssi = _cursor.getDouble(_cursorIndexOfRssi)
                        // Constructor arguments follow TrainRecordEntity's parameter order, and
                        // each row becomes a new entity.
                        _item = TrainRecordEntity(_tmpUniqueId,_tmpTimestamp,_tmpReceivedTimestamp,_tmpTrain,_tmpDirection,_tmpSpeed,_tmpPosition,_tmpTime,_tmpLoco,_tmpLocoType,_tmpLbjClass,_tmpRoute,_tmpPositionInfo,_tmpRssi)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                    // The cursor is closed and the query released even when reading a row throws.
                    argument.release()
                }
            }
            4 -> {
                val query: StringBuilder = StringBuilder()
                query.append("DELETE FROM train_records WHERE uniqueId IN (")
                val size: Int = (argument as ArrayList<String>).size
                // One placeholder is emitted per id, with no comma after the last one. For
                // example, three ids build "DELETE FROM train_records WHERE uniqueId IN (?,?,?)".
                for (i in 0 until size) {
                    query.append("?")
                    if (i < size - 1) {
                        query.append(",")
                    }
                }
                query.append(")")
                val _sql: String = query.toString()
                val __db = (owner as TrainRecordDao_Impl).database as TrainDatabase_Impl
                // Room's assertNotMainThread throws when this runs on the main thread and the
                // database does not allow main-thread queries.
                __db.assertNotMainThread()
                // The call is refused when the writable database has no open transaction but a
                // suspending transaction id is recorded, because that case is the different
                // coroutine context named in the message.
                if (!__db.openHelper.writableDatabase.inTransaction() && __db.suspendingTransactionId.get() != null) {
                    throw IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.")
                }
                // The statement is compiled fresh from the SQL built above, so its placeholder
                // count matches this call's list.
                val _stmt: SupportSQLiteStatement = __db.openHelper.writableDatabase.compileStatement(_sql)
                var _argIndex = 1
                // Ids are bound in list order to indices 1 through size, matching the
                // placeholders. Duplicate ids simply match the same row.
                for (_item in (argument as ArrayList<String>)) {
                    _stmt.bindString(_argIndex, _item)
                    _argIndex++
                }
                // _db is the same database as __db, reached through owner again.
                val _db = owner.database as TrainDatabase_Impl
                _db.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    _db.setTransactionSuccessful()
                    return Unit
                } finally {
                    _db.endTransaction()
                }
            }
            5 -> {
                // Kind 5 follows the same insert-in-transaction pattern as kind 0, for a single
                // TrainRecordEntity.
                val __db = (owner as TrainRecordDao_Impl).database as TrainDatabase_Impl
                __db.beginTransaction()
                try {
                    // The adapter must be a train-record kind, or its bind cast fails on the
                    // TrainRecordEntity.
                    val adapter = owner.insertAdapter as EntityInsertAdapter
                    val entity = argument as TrainRecordEntity
                    val _stmt: SupportSQLiteStatement = adapter.acquire()
                    try {
                        adapter.bind(_stmt, entity)
                        _stmt.executeInsert()
                    } finally {
                        adapter.release(_stmt)
                    }
                    __db.setTransactionSuccessful()
                    return Unit
                } finally {
                    __db.endTransaction()
                }
            }
            else -> {
                // Every kind outside 0 to 5 lands here, and its argument must be a List.
                val __db = (owner as TrainRecordDao_Impl).database as TrainDatabase_Impl
                __db.beginTransaction()
                try {
                    val adapter = owner.insertAdapter as EntityInsertAdapter
                    val entities = argument as List<Any?>
                    // One statement is acquired and reused for every entity. Each bind sets all of
                    // the adapter's placeholders again before executeInsert.
                    val _stmt: SupportSQLiteStatement = adapter.acquire()
                    try {
                        for (entity in entities) {
                            adapter.bind(_stmt, entity)
                            _stmt.executeInsert()
                        }
                    } finally {
                        adapter.release(_stmt)
                    }
                    // The whole batch shares one transaction, so a failure on any entity rolls
                    // back the ones already inserted. An empty list commits a transaction with no
                    // inserts.
                    __db.setTransactionSuccessful()
                    return Unit
                } finally {
                    __db.endTransaction()
                }
            }
        }
    }
}
