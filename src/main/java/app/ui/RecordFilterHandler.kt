/*
 * Function object with two uses chosen by id. Id 0 is a predicate matching records with the same
 * train number and direction as the stored record. Other ids parse a "key,value" line into the
 * stored table's migrations.
 */
package app.ui

import app.train.LocoTypeTable
import app.transit.TrainRecord

class RecordFilterHandler(
    private val data: Any?,
    private val filterId: Int
) : (Any?) -> Any {
    override fun invoke(record: Any?): Any {
        return when (filterId) {
            0 -> {
                val rec = record as TrainRecord
                val compareRecord = data as TrainRecord
                rec.trainNumber == compareRecord.trainNumber &&
                rec.direction == compareRecord.direction
            }
            else -> {
                val str = record as String
                val manager = data as LocoTypeTable
                // " A , B ,C" stores migrations["A"] = "B": extra fields are ignored, a line
                // without a comma is skipped, and a repeated key overwrites the earlier value.
                val keyValue = str.split(",")
                when {
                    keyValue.size >= 2 -> {
                        val key = keyValue[0].trim()
                        val value = keyValue[1].trim()
                        manager.migrations[key] = value
                    }
                }
                Unit
            }
        }
    }
}
