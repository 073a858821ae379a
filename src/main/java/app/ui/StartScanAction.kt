package app.ui

import org.solvetro.lbjconsole.MainActivity

/**
 * 开始扫描操作函数
 * 
 * 该函数负责启动扫描功能，如果未连接且当前没有执行扫描，则清空已发现的设备并重新扫描。
 * 
 * 实现原理：
 * 1. 设置BLE管理器为持续扫描
 * 2. 检查是否已连接设备、是否正在扫描
 * 3. 如果都没有，清空已发现的设备列表
 * 4. 调用refreshRecords方法开始扫描
 */
internal fun startScan(activity: MainActivity) {
    val scanner = activity.bleConnection()
    scanner.isContinuousScan = true
    // A new scan starts only when no device is connected and no scan is running. The devices
    // found before are cleared first.
    if (!scanner.isConnected && !activity.isScanning.value) {
        activity.foundDevices.value = emptyList()
        MainActivity.restartScan(activity)
    }
}
