// Stands in for Room's EntityDeletionOrUpdateAdapter (a SharedSQLiteStatement whose query the
// subclass gives).
package roomsupport

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * Lacks Room's bind and handle methods.
 */
abstract class DeleteOrUpdateAdapter(database: RoomDatabase) : SharedSQLiteStatement(database)
