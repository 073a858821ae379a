/*
 * Holds locomotive rows as string pairs and answers lookups by linear search. loadEntries replaces
 * the whole list with LocoTypeTable's migrations converted to strings. Until it runs, lookup
 * always returns null.
 */
package app.train

import org.solvetro.lbjconsole.MainActivity

/**
 * Locomotive information from loco_type_info.csv, as the rows LocoTypeTable reads from it. The
 * entry list starts empty until loadEntries.
 */
class LocoInfoUtil {
    // (key, value) rows; a key is a locomotive type ("HXD1") or one locomotive ("HXD1-0123").
    var entries: List<Pair<String, String>> = emptyList()

    fun loadEntries(activity: MainActivity) {
        entries = LocoTypeTable(activity).migrations.map { (key, value) -> key.toString() to value.toString() }
    }

    /**
     * The value for this locomotive: a row for the type and number together comes before a row
     * for the type. Null when neither exists.
     */
    fun lookup(locoType: String, locoNumber: String): String? {
        val type = locoType.trim()
        val number = locoNumber.trim()
        // Example: type " HXD1" and number "0123" are trimmed, then key "HXD1-0123" is tried first
        // and "HXD1" after it.
        return entries.firstOrNull { it.first == "$type-$number" }?.second
            ?: entries.firstOrNull { it.first == type }?.second
    }
}
