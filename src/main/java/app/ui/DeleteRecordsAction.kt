package app.ui

import app.transit.TrainRecord
import kotlinx.coroutines.launch
import org.solvetro.lbjconsole.MainActivity

/**
 * 删除记录操作函数
 * 
 * 该函数负责从内存中移除指定的记录集合，并异步处理被删除记录的键。
 * 同时处理当前选中记录的状态。
 * 
 * 实现原理：
 * 1. 遍历待删除的记录集合
 * 2. 尝试从内存集合中移除每条记录
 * 3. 成功移除则计数并将键值添加到待删除列表
 * 4. 有记录被移除时更新待保存计数器，从列表中移除，并异步更新数据库
 * 5. 如果当前选中记录被删除，清空选中状态
 */
internal fun deleteRecords(activity: MainActivity, toRemove: List<TrainRecord>) {
    val console = activity.consoleState()
    val removedKeys = ArrayList<String>()
    var removedCount = 0
    for (r in toRemove) {
        // Only records actually removed are counted. Duplicates or absent entries in toRemove
        // therefore never lower recordCount twice.
        val removed = console.recordSet.remove(r)
        if (removed) {
            removedCount++
            removedKeys.add(r.uniqueKey)
        }
    }
    if (removedCount > 0) {
        console.recordCount.addAndGet(-removedCount)
        activity.trainRecords.removeAll(toRemove)
        console.scope.launch {
            // This runs asynchronously. It is skipped when recordTables has no entry for testMode.
            console.recordTables.get(console.testMode)?.deleteRecords(removedKeys)
        }
    }
    // The selection is cleared only if something was removed and the selected record is in the
    // list.
    if (removedCount > 0 && toRemove.contains(activity.selectedRecordState.value)) {
        activity.selectedRecordState.value = null
    }
}
