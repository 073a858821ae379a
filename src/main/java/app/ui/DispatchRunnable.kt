/*
 * Runs one of several operations on an untyped target, chosen by an integer action code, and
 * collapses a Toolbar for any code without its own branch. Each branch casts target to the type it
 * needs, so a mismatched target and action throws ClassCastException at run time. The emoji branch
 * works with its loader through the loader's lock and callback, and the lifecycle branch reads and
 * writes fields on the shared state object.
 */
package app.ui

import android.bluetooth.BluetoothGatt
import android.content.Context
import android.os.Trace
import android.util.Log
import compose.RippleHostView
import compose.TextInputServiceAndroid
import androidx.lifecycle.Lifecycle
import lifecycle.ProcessLifecycleState
import app.common.LoadCallback
import androidx.core.provider.FontsContractCompat
import emoji.MetadataRepo
import app.emoji.EmojiFontLoader

/**
 * 通用的 Runnable：持有一个目标对象和操作编号（action），
 * 在 run() 中按操作编号对目标对象执行对应的操作。
 */
class DispatchRunnable(
    val target: Any,
    val action: Int
) : Runnable {

    companion object {
        // BluetoothGatt.discoverServices()
        const val ACTION_DISCOVER_SERVICES = 0
        // 加载 Emoji 字体并把结果交给回调
        const val ACTION_EMOJI_FONT_LOAD = 1
        // 交给 RippleHostView 处理
        const val ACTION_RIPPLE_INVALIDATE = 2
        // 交给 TextInputServiceAndroid 处理
        const val ACTION_KEYBOARD_CHECK = 3
        // 为目标 View 显示软键盘
        const val ACTION_SHOW_KEYBOARD = 4
        // 按计数器分发 ON_PAUSE / ON_STOP
        const val ACTION_LIFECYCLE_DELAYED = 5
        // 执行 DeferredRunnable 持有的任务并清空
        const val ACTION_DEFERRED_RUN = 6
        // FragmentExecutor.execute()，忽略状态已保存时的已知异常
        const val ACTION_FRAGMENT_EXECUTE = 7
        // ActionDispatcher.dispatch()
        const val ACTION_DISPATCH = 8
    }

    override fun run() {
        when (action) {
            ACTION_DISCOVER_SERVICES -> {
                // Any exception from discovery is logged and swallowed, so this branch never
                // throws to the caller.
                try { (target as BluetoothGatt).discoverServices() }
                catch (ex: Exception) { Log.e("LBJ_BT", "Service discovery failed: ${ex.message}") }
            }
            ACTION_EMOJI_FONT_LOAD -> {
                val loader = target as EmojiFontLoader
                // If no callback is registered, the whole load is skipped; return leaves run()
                // without fetching.
                synchronized(loader.lock) { if (loader.callback == null) return }
                try {
                    val r = loader.fetchFonts()
                    if (r.resultCode == FontsContractCompat.Columns.RESULT_CODE_FONT_UNAVAILABLE) synchronized(loader.lock) { }
                    // A non-OK code becomes an exception that the outer catch turns into onFailed
                    // followed by cleanUp.
                    if (r.resultCode != FontsContractCompat.Columns.RESULT_CODE_OK) throw RuntimeException("fetchFonts result is not OK. (${r.resultCode})")
                    var config: MetadataRepo? = null
                    try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val tf = FontsContractCompat.buildTypeface(loader.context, null, arrayOf(r))
                        val b = LoadCallback.mapBuffer(loader.context, r.uri)
                        // A null typeface or buffer ends the load as a failure through the same
                        // outer catch.
                        if (b == null || tf == null) throw RuntimeException("Unable to open file.")
                        // The two finally blocks close the trace sections in reverse order, so
                        // they stay balanced even when a step throws.
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            config = MetadataRepo(tf, LoadCallback.readMetadata(b))
                        } finally { Trace.endSection() }
                    } finally { Trace.endSection() }
                    // config cannot be null here, because every path that leaves it null throws
                    // first. The callback is read again under the lock, and the safe call skips it
                    // if it is now null.
                    synchronized(loader.lock) { loader.callback?.onSuccess(config!!) }
                    loader.cleanUp()
                } catch (t: Throwable) {
                    // This also catches a throw from onSuccess, in which case the cleanUp after it
                    // was skipped, so onFailed and cleanUp run here instead.
                    synchronized(loader.lock) { loader.callback?.onFailed(t) }
                    loader.cleanUp()
                }
            }
            ACTION_RIPPLE_INVALIDATE -> {
                (target as RippleHostView).resetRippleState()
            }
            ACTION_KEYBOARD_CHECK -> {
                (target as TextInputServiceAndroid).processInputCommands()
            }
            ACTION_SHOW_KEYBOARD -> {
                val view = target as android.view.View
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                // Flag value 0 requests no extra show options.
                imm.showSoftInput(view, 0)
            }
            ACTION_LIFECYCLE_DELAYED -> {
                val lt = target as ProcessLifecycleState
                val lr = lt.g
                // For example, with c = 0 and b = 0, ON_PAUSE and then ON_STOP are sent and e
                // becomes true. With c = 1, b = 0 and d false, nothing is sent.
                if (lt.c == 0) {
                    lt.d = true
                    lr.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (lt.b == 0 && lt.d) {
                    lr.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    lt.e = true
                }
            }
            ACTION_DEFERRED_RUN -> {
                val dr = target as app.activity.DeferredRunnable
                val r = dr.runnable
                // The field is cleared only after the task returns, so a second run does nothing.
                // If the task throws, the field stays set.
                if (r != null) {
                    r.run()
                    dr.runnable = null
                }
            }
            ACTION_FRAGMENT_EXECUTE -> {
                try {
                    app.activity.FragmentExecutor.execute(target as app.activity.FragmentExecutor)
                } catch (e: IllegalStateException) {
                    // Only these two exact messages are ignored; any other exception of either
                    // type is rethrown.
                    if ("Can not perform this action after onSaveInstanceState" != e.message) throw e
                } catch (e: NullPointerException) {
                    if ("Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference" != e.message) throw e
                }
            }
            ACTION_DISPATCH -> {
                app.activity.ActionDispatcher.dispatch(target as app.activity.ActionDispatcher)
            }
            else -> {
                // 其余编号：折叠 Toolbar 中展开的操作视图
                (target as androidx.appcompat.widget.Toolbar).collapseActionView()
            }
        }
    }
}
