// Stands in for Room's DBUtil.query and CursorUtil.getColumnIndexOrThrow, handing on to them.
package dbutil

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteQuery

object QueryHelper {
    /**
     * Fixes maybeCopy to false, so Room never copies the cursor.
     */
    @JvmStatic
    fun query(database: RoomDatabase, query: SupportSQLiteQuery): Cursor = androidx.room.util.query(database, query, false, null)

    @JvmStatic
    fun columnIndexOrThrow(cursor: Cursor, name: String): Int = getColumnIndexOrThrow(cursor, name)
}
