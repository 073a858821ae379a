/*
 * Supplies the concrete database behind TrainDatabase. createOpenHelper wraps a RoomOpenHelper
 * delegate, which creates, drops, validates and opens the schema, and hands it to the SQLite
 * helper factory named in the configuration. The invalidation tracker watches both tables so that
 * observing queries can rerun after writes. clearAllTables empties both tables in one transaction,
 * then checkpoints and vacuums the file. The two DAO getters each build their DAO once on first
 * use, checking twice under the instance lock.
 */
package org.solvetro.lbjconsole.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomMasterTable
import androidx.room.RoomOpenHelper
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.core.CompositeHelper
import app.database.dao.SettingsStore
import app.database.dao.TrainRecordDao
import app.database.dao.TrainRecordDao_Impl

/**
 * The Room implementation of [TrainDatabase]: creates and checks the two tables and hands out the
 * DAOs, one of each per database.
 */
class TrainDatabase_Impl : TrainDatabase() {
    /**
     * Cached DAO. Volatile, so the unlocked fast path in trainRecordDao sees a DAO that another
     * thread published.
     */
    @Volatile
    private var _trainRecordDao: TrainRecordDao? = null

    @Volatile
    private var _appSettingsDao: SettingsStore? = null

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The delegate's version 1 matches the @Database version. The identity hash passed after
        // the delegate is compared with the one stored in room_master_table whenever the file is
        // opened.
        val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // uniqueId is the primary key, so no two rows in train_records share an id. Every
                // column here is NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `train_records` (`uniqueId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `receivedTimestamp` INTEGER NOT NULL, `train` TEXT NOT NULL, `direction` INTEGER NOT NULL, `speed` TEXT NOT NULL, `position` TEXT NOT NULL, `time` TEXT NOT NULL, `loco` TEXT NOT NULL, `locoType` TEXT NOT NULL, `lbjClass` TEXT NOT NULL, `route` TEXT NOT NULL, `positionInfo` TEXT NOT NULL, `rssi` REAL NOT NULL, PRIMARY KEY(`uniqueId`))")
                // Only mapCenterLat, mapCenterLon and specifiedDeviceAddress may hold NULL. Every
                // other settings column must always carry a value.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_settings` (`id` INTEGER NOT NULL, `deviceName` TEXT NOT NULL, `currentTab` INTEGER NOT NULL, `historyEditMode` INTEGER NOT NULL, `historySelectedRecords` TEXT NOT NULL, `historyExpandedStates` TEXT NOT NULL, `historyScrollPosition` INTEGER NOT NULL, `historyScrollOffset` INTEGER NOT NULL, `settingsScrollPosition` INTEGER NOT NULL, `mapCenterLat` REAL, `mapCenterLon` REAL, `mapZoomLevel` REAL NOT NULL, `mapRailwayLayerVisible` INTEGER NOT NULL, `specifiedDeviceAddress` TEXT, `searchOrderList` TEXT NOT NULL, `autoConnectEnabled` INTEGER NOT NULL, `backgroundServiceEnabled` INTEGER NOT NULL, `notificationEnabled` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                db.execSQL(RoomMasterTable.CREATE_QUERY)
                // Stores the schema identity so that a later open can tell whether the file
                // matches this class.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eae0f77627e7a0c9727a1ad35705a8f2')")
            }

            // Runs when a destructive migration recreates the schema. Registered callbacks hear of
            // it only after both tables are gone.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `train_records`")
                db.execSQL("DROP TABLE IF EXISTS `app_settings`")
                mCallbacks?.forEach { it.onDestructiveMigration(db) }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(db) }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                // mDatabase is set before the invalidation tracker starts. The callbacks run last,
                // so they see a database that is already wired up.
                mDatabase = db
                internalInitInvalidationTracker(db)
                mCallbacks?.forEach { it.onOpen(db) }
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {
                // Before any migration step, drops the triggers Room keeps for syncing FTS tables.
                dropFtsSyncTriggers(db)
            }

            override fun onPostMigrate(db: SupportSQLiteDatabase) {
            }

            // Schema checking is handed to CompositeHelper.validateDatabase. An invalid result
            // makes RoomOpenHelper refuse to open the file.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult =
                CompositeHelper.validateDatabase(db)
        }, "eae0f77627e7a0c9727a1ad35705a8f2", "eae0f77627e7a0c9727a1ad35705a8f2")
        // The file name comes from the Room configuration, which is train_database when the
        // database is built through getDatabase.
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(_openCallback)
            .build()
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    /**
     * Both maps are empty because there are no shadow tables or views. The two names listed are
     * the tables whose writes notify observers.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0), "train_records", "app_settings")

    override fun clearAllTables() {
        // Throws on the main thread, because the deletes, the checkpoint and VACUUM all do disk
        // work.
        assertNotMainThread()
        val _db = openHelper.writableDatabase
        try {
            // Both deletes commit together or not at all. If an exception skips
            // setTransactionSuccessful, endTransaction rolls both deletes back.
            beginTransaction()
            _db.execSQL("DELETE FROM `train_records`")
            _db.execSQL("DELETE FROM `app_settings`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
            // Runs even after a failed transaction. A full WAL checkpoint moves committed pages
            // into the main file before VACUUM rewrites it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    override fun trainRecordDao(): TrainRecordDao {
        // Fast path without the lock once the DAO exists. The second check inside the lock stops
        // two threads from each building a DAO.
        _trainRecordDao?.let { return it }
        synchronized(this) {
            return _trainRecordDao ?: TrainRecordDao_Impl(this).also { _trainRecordDao = it }
        }
    }

    override fun appSettingsDao(): SettingsStore {
        // Same pattern as trainRecordDao: SettingsStore is built once with this database and then
        // reused.
        _appSettingsDao?.let { return it }
        synchronized(this) {
            return _appSettingsDao ?: SettingsStore(this).also { _appSettingsDao = it }
        }
    }
}
