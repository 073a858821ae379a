/*
 * Gives DeleteOrUpdateAdapter its SQL, chosen by kind: an update of an app_settings row or a
 * delete of a train_records row.
 */
package app.database.dao

import org.solvetro.lbjconsole.database.TrainDatabase_Impl
import roomsupport.DeleteOrUpdateAdapter

class EntityUpdateDeleteAdapter(database: TrainDatabase_Impl, val kind: Int) : DeleteOrUpdateAdapter(database) {
    override fun createQuery(): String = when (kind) {
        // The update has 19 placeholders, the 18 SET values followed by the id in WHERE, which is
        // bound last. OR ABORT stops the statement on a constraint conflict.
        0 -> "UPDATE OR ABORT `app_settings` SET `id` = ?,`deviceName` = ?,`currentTab` = ?,`historyEditMode` = ?,`historySelectedRecords` = ?,`historyExpandedStates` = ?,`historyScrollPosition` = ?,`historyScrollOffset` = ?,`settingsScrollPosition` = ?,`mapCenterLat` = ?,`mapCenterLon` = ?,`mapZoomLevel` = ?,`mapRailwayLayerVisible` = ?,`specifiedDeviceAddress` = ?,`searchOrderList` = ?,`autoConnectEnabled` = ?,`backgroundServiceEnabled` = ?,`notificationEnabled` = ? WHERE `id` = ?"
        else -> "DELETE FROM `train_records` WHERE `uniqueId` = ?"
    }
}
