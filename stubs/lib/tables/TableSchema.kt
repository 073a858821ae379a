// Stands in for Room's TableInfo: holds one and compares, hashes and prints through it.
package tables

import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase

@Suppress("UNCHECKED_CAST")
class TableSchema private constructor(val info: TableInfo) {
    constructor(name: String, columns: Map<String, Any>, foreignKeys: Set<Any>, indices: Set<Any>) : this(
        TableInfo(
            name,
            columns as Map<String, TableInfo.Column>,
            foreignKeys as Set<TableInfo.ForeignKey>,
            indices as Set<TableInfo.Index>
        )
    )

    /**
     * Never equal to a bare TableInfo; it is equal only to another TableSchema whose wrapped
     * TableInfo is equal.
     */
    override fun equals(other: Any?): Boolean = other is TableSchema && info == other.info

    override fun hashCode(): Int = info.hashCode()

    override fun toString(): String = info.toString()

    companion object {
        @JvmStatic
        fun read(database: SupportSQLiteDatabase, tableName: String): TableSchema = TableSchema(TableInfo.read(database, tableName))
    }
}
