// Stands in for Room's EntityDeletionOrUpdateAdapter (a SharedSQLiteStatement whose query the
// subclass gives).
package roomsupport

import androidx.room.RoomDatabase

abstract class DeleteOrUpdateAdapter(database: RoomDatabase) : SharedStatement(database)
