// Stands in for Room's RoomOpenHelper.ValidationResult: it is that class.
package schema

typealias SchemaValidation = androidx.room.RoomOpenHelper.ValidationResult
