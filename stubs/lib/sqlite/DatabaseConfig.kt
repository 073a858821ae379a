// Stands in for androidx.sqlite's SupportSQLiteDatabase (the database a schema check reads).
package sqlite

typealias DatabaseConfig = androidx.sqlite.db.SupportSQLiteDatabase
