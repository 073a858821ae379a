/*
 * Clears the BLE manager's continuous-scan flag, which startScan sets.
 */
package app.ui

import org.solvetro.lbjconsole.MainActivity

/**
 * 停止扫描操作函数
 * 
 * 该函数将扫描器的运行状态设置为false。
 */
internal fun stopScan(activity: MainActivity) {
    activity.bleConnection().isContinuousScan = false
}
