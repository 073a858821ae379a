/*
 * Keeps the console's train records in an insertion-ordered set that is mirrored to the database,
 * and builds the history list from them. addRecord and loadRecords update recordSet and
 * recordCount together, while database writes go to a background IO scope. groupRecords filters
 * with the three filter fields and merges as mergeSettings says, using firstRecordTimestamps and
 * latestGroupKeys as scratch maps. The merge settings are read from SharedPreferences once, at
 * construction, and written back by saveMergeSettings.
 */
package app.transit

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.solvetro.lbjconsole.MainActivity
import org.solvetro.lbjconsole.database.TrainDatabase
import java.util.concurrent.atomic.AtomicInteger

/**
 * The records store: the records in memory (recordSet) and in the database (recordTables), the
 * list filters and the merge settings. Records are given newest first and merged as mergeSettings
 * says.
 */
class ConsoleState(activity: MainActivity) {
    // The merge settings have no column in app_settings; they live in the "settings" preferences.
    private val preferences: SharedPreferences =
        activity.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * Membership uses TrainRecord.equals, so a record whose uniqueKey is already present is not
     * added a second time.
     */
    val recordSet: MutableSet<TrainRecord> = LinkedHashSet()

    // How many records are kept.
    val recordCount = AtomicInteger(0)

    // Database work runs here.
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // In test mode records stay in memory only: recordTables has a table for normal mode alone.
    var testMode = false
    /**
     * Looking up testMode true gives null, and then loadRecords and addRecord skip the database.
     */
    val recordTables: Map<Boolean, RecordTable> = mapOf(false to RecordTable(TrainDatabase.getDatabase(activity)))

    // Filled by groupRecords: the time of each group's first record, by group key, and the key of
    // the latest group for each merge key.
    val firstRecordTimestamps: MutableMap<String, Long> = HashMap()
    val latestGroupKeys: MutableMap<String, String> = HashMap()

    var filterTrain = ""
    var filterRoute = ""
    var filterDirection = "全部"

    /**
     * This is read once, when the object is built; later changes are persisted only when
     * saveMergeSettings runs.
     */
    var mergeSettings: MergeSettings = loadMergeSettings()

    /**
     * Reads the kept records, newest first, and makes them the records in memory.
     */
    suspend fun loadRecords(): List<TrainRecord> {
        // When there is no table for the mode, recordSet stays as it is and only recordCount is
        // refreshed from it.
        recordTables[testMode]?.let { table ->
            val stored = table.load()
            recordSet.clear()
            recordSet.addAll(stored)
        }
        recordCount.set(recordSet.size)
        // This returns a new sorted list, so recordSet itself keeps insertion order.
        return recordSet.sortedWith(ByDateComparator(0))
    }

    /**
     * Keeps a new record in memory and inserts it into the database on scope.
     */
    fun addRecord(record: TrainRecord) {
        // recordCount grows only when the set did not already hold an equal record, but the
        // database insert below is launched either way.
        if (recordSet.add(record)) recordCount.incrementAndGet()
        val table = recordTables[testMode] ?: return
        // The insert is not awaited, so addRecord returns before the row is written; the
        // SupervisorJob keeps one failed insert from cancelling the others.
        scope.launch { table.insert(record) }
    }

    /**
     * The history list items, newest first: records that pass the filters, merged into
     * HistoryRecordGroups as mergeSettings says. A group starts at its oldest record and takes the
     * later records with the same key that lie within the time window from it; a record past the
     * window starts the next group. Records without a key, and groups of one, stay TrainRecords.
     */
    fun groupRecords(records: List<TrainRecord>): List<Any> {
        val shown = records.filter { matchesFilters(it) }.sortedWith(ByDateComparator(0))
        val selection = mergeSettings.selection
        // With merging off, the filtered list comes back as is and the two tracking maps keep
        // their earlier contents.
        if (selection == MergeGroupBy.NONE) return shown
        // UNLIMITED is Long.MAX_VALUE, so every later record with the same key joins the open
        // group.
        val window = mergeSettings.timeWindow.millis
        firstRecordTimestamps.clear()
        latestGroupKeys.clear()
        val groups = LinkedHashMap<String, MutableList<TrainRecord>>()
        val items = ArrayList<Any>()
        // Walking oldest first lets each group start at its earliest record. Example, with a
        // one-hour window: same-key records at 10:00, 10:40 and 11:05 make one group 10:00–10:40,
        // and 11:05 opens a new group because it lies 65 minutes after 10:00.
        for (record in shown.asReversed()) {
            val mergeKey = mergeKey(record, selection)
            if (mergeKey == null) {
                items.add(record)
                continue
            }
            val openKey = latestGroupKeys[mergeKey]
            val first = openKey?.let { firstRecordTimestamps[it] }
            // The window is measured from the group's first record, not from its latest member,
            // and a record exactly at the limit still joins.
            if (openKey != null && first != null && record.time.time - first <= window) {
                groups.getValue(openKey).add(record)
            } else {
                // Adding the first record's uniqueKey keeps group keys distinct when one merge key
                // opens several groups.
                val groupKey = "$mergeKey#${record.uniqueKey}"
                groups[groupKey] = mutableListOf(record)
                firstRecordTimestamps[groupKey] = record.time.time
                latestGroupKeys[mergeKey] = groupKey
            }
        }
        for ((groupKey, members) in groups) {
            // members was filled oldest first, so it is reversed to give HistoryRecordGroup its
            // newest-first order.
            items.add(if (members.size == 1) members[0] else HistoryRecordGroup(groupKey, members.asReversed().toList()))
        }
        // The list mixes TrainRecords and HistoryRecordGroups; the same comparator orders both
        // kinds of item.
        return items.sortedWith(ByDateComparator(0))
    }

    // Called by SettingsSaveCoroutine.
    fun saveMergeSettings() {
        // The enums are stored by name, and commit writes synchronously, blocking the caller until
        // the write finishes.
        preferences.edit()
            .putString(KEY_GROUP_BY, mergeSettings.selection.name)
            .putString(KEY_TIME_WINDOW, mergeSettings.timeWindow.name)
            .commit()
    }

    private fun loadMergeSettings(): MergeSettings {
        val defaults = MergeSettings()
        val groupBy = preferences.getString(KEY_GROUP_BY, null)
        val timeWindow = preferences.getString(KEY_TIME_WINDOW, null)
        // A missing or unknown name falls back to the default, so renaming an enum constant resets
        // a saved choice to NONE or ONE_HOUR.
        return MergeSettings(
            MergeGroupBy.values().firstOrNull { it.name == groupBy } ?: defaults.selection,
            MergeTimeWindow.values().firstOrNull { it.name == timeWindow } ?: defaults.timeWindow
        )
    }

    // Empty filters and the direction "全部" let every record through.
    private fun matchesFilters(record: TrainRecord): Boolean {
        val train = filterTrain.trim()
        val route = filterRoute.trim()
        // The train filter ignores case; the route filter does not.
        return (train.isEmpty() || record.trainNumber.contains(train, ignoreCase = true)) &&
            (route.isEmpty() || record.route.contains(route)) &&
            when {
                // Only the first character decides: 下 keeps direction 1, 上 keeps direction 3, and
                // anything else keeps every record.
                filterDirection.startsWith("下") -> record.direction == 1
                filterDirection.startsWith("上") -> record.direction == 3
                else -> true
            }
    }

    // The key records are merged by, or null when the record lacks the values it needs. It holds no
    // ':', which the saved expanded states use between key and value.
    private fun mergeKey(record: TrainRecord, selection: MergeGroupBy): String? {
        // Placeholder text such as "<NUL>" counts as missing here, through hasValue.
        val train = record.trainNumber.trim().takeIf { hasValue(it) }
        val loco = record.locoNumber.trim().takeIf { hasValue(it) }?.let { number ->
            val type = record.locoType.trim().takeIf { hasValue(it) && it != "NA" }
            // Example: type "HXD1" with number "0123" gives "HXD1-0123"; a type of "NA" or a
            // placeholder gives just "0123".
            if (type != null) "$type-$number" else number
        }
        return when (selection) {
            MergeGroupBy.TRAIN_ONLY -> train?.let { "train_$it" }
            MergeGroupBy.LOCO_ONLY -> loco?.let { "loco_$it" }
            // Both parts must be present, so a record that lacks either one stays ungrouped.
            MergeGroupBy.TRAIN_AND_LOCO -> if (train != null && loco != null) "train_$train|loco_$loco" else null
            MergeGroupBy.NONE -> null
        }
    }

    private companion object {
        const val KEY_GROUP_BY = "merge_group_by"
        const val KEY_TIME_WINDOW = "merge_time_window"
    }
}
