package app.train

import app.ui.RecordFilterHandler

import android.util.Log
import androidx.room.migration.Migration

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.LinkedHashMap
import java.util.TreeMap

import org.solvetro.lbjconsole.MainActivity

/**
 * Passing 3 makes the map access-ordered, so get moves an entry to the end. Any other value keeps
 * insertion order.
 */
class LocoTypeTable(i: Int) {
    @JvmField
    val migrations: LinkedHashMap<Any?, Any?> = when (i) {
        2 -> LinkedHashMap()
        // access-ordered map
        3 -> LinkedHashMap(0, 0.75f, true)
        else -> LinkedHashMap()
    }

    /**
     * Adds migrations and performs checks to ensure the migrations are
     * valid. If some migrations would replace existing ones, a warning
     * is logged.
     */
    fun addMigrations(vararg migrations: Migration) {
        // Migrations are grouped by startVersion, then sorted ascending by endVersion. A later migration with the same
        // pair replaces the earlier one, and a warning is logged.
        for (migration in migrations) {
            @Suppress("UNCHECKED_CAST")
            val migrations = (this.migrations[migration.startVersion]
                ?: TreeMap<Any?, Any?>().also { this.migrations[migration.startVersion] = it }) as TreeMap<Any?, Any?>
            if (migrations.containsKey(migration.endVersion)) {
                Log.w(
                    "ROOM", "Overriding migration ${migrations[migration.endVersion]} with $migration"
                )
            }
            migrations[migration.endVersion] = migration
        }
    }

    constructor(activity: MainActivity) : this(2) {
        // Each line of the asset goes to RecordFilterHandler with mode 1. Any failure is only
        // printed and leaves the table empty or partly filled.
        try {
            activity.assets.open("loco_type_info.csv")
                .use { inputStream ->
                    BufferedReader(InputStreamReader(inputStream)).use { reader ->
                        reader.lines()
                            .forEach(ConsumerFunctionAdapter(RecordFilterHandler(this@LocoTypeTable, 1)))
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
