/*
 * Runs one of two unrelated background jobs selected by kind. One forwards parsed train JSON to a
 * BLE connection's listener. The other starts an emoji font metadata load on a supplied thread
 * pool and reports any failure to a callback.
 */
package app.ui

import android.content.Context
import android.util.Log
import app.compat.ActivityResultContract
import app.core.CompositeHelper
import app.emoji.EmojiFontLoader
import app.emoji.MetadataLoadCallback
import org.json.JSONObject
import java.util.concurrent.ThreadPoolExecutor

class TaskRunnable(
    val target: Any,
    val payload: Any,
    val executor: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        // kind 0 treats the fields as a BleConnectionManager and train JSON. Any other value runs the
        // emoji font load. Each branch casts the fields, so arguments for the wrong kind throw
        // ClassCastException.
        when (kind) {
            0 -> {
                val connection = target as BleConnectionManager
                val json = executor as JSONObject
                // Messages without a train key are dropped, and so is any message when onTrainData
                // is null.
                if (json.has("train")) {
                    Log.d("LBJ_BT", "Found train data")
                    connection.onTrainData?.invoke(json)
                }
            }
            else -> {
                // These three casts sit outside the try, so a wrong type propagates to the caller
                // instead of reaching onFailed.
                val helper = target as CompositeHelper
                val callback = payload as ActivityResultContract
                val loadExecutor = executor as ThreadPoolExecutor
                try {
                    val config = ActivityResultContract.createConfig(helper.payload as Context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val loader = config.loader as EmojiFontLoader
                    synchronized(loader.lock) {
                        loader.executor = loadExecutor
                    }
                    config.loader.load(MetadataLoadCallback(callback, loadExecutor))
                } catch (t: Throwable) {
                    // Any failure in the try, including a bad loader cast, is reported once and
                    // the pool is shut down.
                    callback.onFailed(t)
                    loadExecutor.shutdown()
                }
            }
        }
    }
}
