// Stands in for the suspend lambda a @Transaction DAO method hands to withTransaction. The one
// body used (kind 3) is the settings DAO's save: the row goes through the DAO's insert
// (DatabaseTask kind 0, INSERT OR REPLACE).
package lambdas

import app.database.dao.DatabaseTask

class TransactionBody(val kind: Int, private val owner: Any?, private val argument: Any?) {
    suspend operator fun invoke(): Any? = DatabaseTask(0, owner, argument).call()
}
