/*
 * Shows how many records the selection covers, counting a key inside a group as that whole group.
 */
package app.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.transit.HistoryRecordGroup
import app.transit.TrainRecord

/**
 * 顶栏已选条目数量文本（历史多选模式下使用）
 */
@Composable
fun SelectedCountText(selectedKeys: Set<String>, records: List<Any>) {
    val uniqueGroupKeys = mutableSetOf<String>()
    // Each key is found by a linear scan. A group adds its size once; a standalone record adds 1;
    // an unmatched key adds nothing. E.g. two keys from a three-record group plus one standalone
    // key give 4.
    val actualCount = selectedKeys.fold(0) { acc, key ->
        val item = records.firstOrNull {
            when (it) {
                is TrainRecord -> it.uniqueKey == key
                is HistoryRecordGroup -> it.records.any { rec -> rec.uniqueKey == key }
                else -> false
            }
        }
        when (item) {
            is HistoryRecordGroup -> {
                if (!uniqueGroupKeys.contains(item.groupKey)) {
                    acc + item.records.size.also { uniqueGroupKeys.add(item.groupKey) }
                } else acc
            }
            is TrainRecord -> acc + 1
            else -> acc
        }
    }
    Text(
        "已选择 $actualCount 条记录",
        color = MaterialTheme.colorScheme.onPrimary
    )
}
