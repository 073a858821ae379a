// Stands in for androidx.sqlite's SupportSQLiteStatement as the DAO code uses it: every call is
// handed on to the wrapped statement. Only bindDouble is called with the value first.
package sqlitesupport

import androidx.sqlite.db.SupportSQLiteStatement

class CompiledStatement(val delegate: SupportSQLiteStatement) : SupportSQLiteStatement by delegate {
    fun bindDouble(value: Double, index: Int) = delegate.bindDouble(index, value)
}
