/*
 * Room's SharedSQLiteStatement compiles this query once and lends it out through acquire and
 * release, so a caller binds the key, executes, then releases it.
 */
package app.database.dao

import org.solvetro.lbjconsole.database.TrainDatabase_Impl
import androidx.room.SharedSQLiteStatement

/**
 * Deletes the one record whose uniqueId is bound at index 1.
 */
class SingleKeyStatement(database: TrainDatabase_Impl) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM train_records WHERE uniqueId = ?"
}
