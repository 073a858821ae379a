// Stands in for the constructor of Room's TableInfo.Column, with its arguments in another order.
package tables

import androidx.room.util.TableInfo

fun TableInfoColumn(
    name: String,
    primaryKeyPosition: Int,
    createdFrom: Int,
    type: String,
    notNull: Boolean,
    defaultValue: String?
): TableInfo.Column = TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom)
