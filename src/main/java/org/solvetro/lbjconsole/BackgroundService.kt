/*
 * When started, the service builds an ongoing low-importance notification that reopens
 * MainActivity and enters the foreground as a connected-device service; it allows no binding.
 * notifyRecord in the companion posts a received record on a separate channel under a fixed ID.
 * Notification channels are created before each use, and creating one that already exists keeps
 * the user's settings for it.
 */
package org.solvetro.lbjconsole

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import app.transit.TrainRecord

/**
 * Foreground service that keeps the app's process, and with it the receiver connection held by
 * MainActivity, running while the app is in the background. It runs until stopService is called.
 */
class BackgroundService : Service() {

    companion object {
        const val CHANNEL_ID = "background_service"
        /**
         * The two notification IDs differ, so a record notification never replaces the ongoing
         * service notification.
         */
        const val NOTIFICATION_ID = 1
        const val RECORD_CHANNEL_ID = "train_records"
        const val RECORD_NOTIFICATION_ID = 2

        /** Posts a received record as a notification; called only while the notification flag is on. */
        fun notifyRecord(context: Context, record: TrainRecord) {
            val manager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(RECORD_CHANNEL_ID, "列车记录", NotificationManager.IMPORTANCE_DEFAULT)
            )
            // The content text is every display value except the "train" entry, joined with
            // spaces.
            val notification = NotificationCompat.Builder(context, RECORD_CHANNEL_ID)
                .setContentTitle(record.trainNumber)
                .setContentText(record.toDisplayMap(false).filterKeys { it != "train" }.values.joinToString(" "))
                .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                .build()
            // The fixed ID makes each new record replace the previous record notification instead
            // of stacking.
            manager.notify(RECORD_NOTIFICATION_ID, notification)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Low importance: the notification stays in the shade without sound.
        val channel = NotificationChannel(CHANNEL_ID, "后台服务", NotificationManager.IMPORTANCE_LOW)
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
    }

    /**
     * Each start call rebuilds the notification and calls startForeground with the same ID, which
     * updates the one ongoing notification.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Tapping the notification brings the app back to the front.
        val openApp = PendingIntent.getActivity(
            this,
            0,
            Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("正在后台保持接收机连接")
            .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
            .setContentIntent(openApp)
            .setOngoing(true)
            .build()
        ServiceCompat.startForeground(
            this,
            NOTIFICATION_ID,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
        )
        // Restarted by the system if it is killed while still wanted.
        return START_STICKY
    }

    /**
     * Returns null: the service is only started and stopped, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
