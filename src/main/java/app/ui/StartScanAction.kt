package app.ui

import org.solvetro.lbjconsole.MainActivity

/**
 * 开始扫描操作函数
 * 
 * 该函数负责启动扫描功能，如果当前没有执行扫描则会清空记录并刷新。
 * 
 * 实现原理：
 * 1. 设置扫描器运行状态为true
 * 2. 检查扫描器和应用状态中的扫描标志是否已置位
 * 3. 如果都没有，清空当前记录列表
 * 4. 调用refreshRecords方法
 */
internal fun startScan(activity: MainActivity) {
    val scanner = activity.scanner()
    scanner.setRunning(true)
    // This check runs after setRunning(true). Records are cleared only if scanner.running still
    // reads false and scanningState is false.
    if (!scanner.running && !activity.scanningState.value) {
        activity.recordsState.value = emptyList()
        MainActivity.refreshRecords(activity)
    }
}
