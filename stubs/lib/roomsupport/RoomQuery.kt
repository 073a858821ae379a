// Stands in for Room's RoomSQLiteQuery: it is that class.
package roomsupport

typealias RoomQuery = androidx.room.RoomSQLiteQuery
