// Stands in for Room's SharedSQLiteStatement: it is one, and hands its statements out as
// CompiledStatement.
package roomsupport

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import sqlitesupport.CompiledStatement

abstract class SharedStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun acquire(): CompiledStatement = CompiledStatement(super.acquire())

    override fun release(statement: SupportSQLiteStatement) =
        super.release(if (statement is CompiledStatement) statement.delegate else statement)
}
