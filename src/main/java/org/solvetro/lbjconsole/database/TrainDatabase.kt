/*
 * Declares the Room schema for train records and app settings and exposes one DAO for each.
 * getDatabase builds a single instance on first use, and every later caller in the process gets
 * that same instance.
 */
package org.solvetro.lbjconsole.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.database.dao.AppSettingsEntity
import app.database.dao.SettingsStore
import app.database.dao.TrainRecordDao
import app.database.dao.TrainRecordEntity

/**
 * The app's Room database (train_records and app_settings). One instance per process.
 */
@Database(entities = [TrainRecordEntity::class, AppSettingsEntity::class], version = 1, exportSchema = false)
abstract class TrainDatabase : RoomDatabase() {
    abstract fun trainRecordDao(): TrainRecordDao

    abstract fun appSettingsDao(): SettingsStore

    companion object {
        /**
         * Volatile, so a thread that reads it outside the lock sees an instance that another
         * thread published.
         */
        @Volatile
        private var INSTANCE: TrainDatabase? = null

        @JvmStatic
        fun getDatabase(context: Context): TrainDatabase = INSTANCE ?: synchronized(this) {
            // Checked again inside the lock, so two threads that both saw null still build only
            // one database. The application context keeps the instance from holding on to a
            // caller's activity.
            INSTANCE ?: Room.databaseBuilder(context.applicationContext, TrainDatabase::class.java, "train_database")
                .build()
                .also { INSTANCE = it }
        }
    }
}
