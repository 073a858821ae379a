/*
 * One class plays many unrelated roles, and the constructor-chosen kind decides which one. The
 * single payload field holds whatever object that role needs, and each method casts payload to the
 * type it expects, so calling a method built for another role fails with a ClassCastException. The
 * roles are popup-menu hover timing on a handler, emoji setup on a background thread, a flow that
 * runs a stored suspend block, reflective object creation, profile-installer result logging, an
 * order-sorted entry list, key-listener wrapping, soft-keyboard control, and Room schema checks.
 * Callers must pair the constructor with the matching methods.
 */
package app.core

import collectors.GuardedCollector
import com.google.gson.internal.UnsafeAllocator
import construct.ReadListener
import app.database.dao.SettingsStore
import emoji.Callback
import emoji.EmojiManager
import emoji.NamedThreadFactory
import emojiview.EmojiState
import emojitext.ProfileAdapter
import emojitext.WrappingKeyListener
import entries.SortedEntry
import popup.Cancelable
import popup.HandlerHost
import popup.Listener
import popup.Navigation
import popup.TouchEvent
import profile.DiagnosticsCollector
import com.google.gson.internal.reflect.ReflectionHelper
import streams.FlowSink
import streams.FlowSource
import support.LoadCallback
import androidx.core.util.Preconditions
import tables.TableInfoColumn
import tables.TableSchema
import app.ui.DispatchRunnable
import app.ui.TaskRunnable
import widget.ConfigHolder
import widget.EditorHost
import widget.StateListener
import widget.WidgetController

import android.content.Context
import android.os.SystemClock
import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import popup.SubMenuHoverRunnable
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase

import java.io.Serializable
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.coroutines.coroutineContext

class CompositeHelper : Callback, DiagnosticsCollector, StateListener, Listener, ReadListener, FlowSource {
    // Object the current role works on; its type depends on kind.
    @JvmField
    var payload: Any?

    // Selects which role this instance plays.
    @JvmField
    val kind: Int

    /**
     * Stores the application context, not the given context, as payload, with kind 3.
     */
    constructor(context: Context) : this(context.applicationContext, 3)

    /**
     * Kind 18; the stored block is what collect later invokes with a guarded collector.
     */
    constructor(function: suspend (GuardedCollector) -> Unit) : this(function, 18)

    /**
     * Kind 5; the holder is wrapped in a ProfileAdapter before it is stored.
     */
    constructor(holder: ConfigHolder) : this(ProfileAdapter(holder), 5)

    /**
     * For userType 15 the inner CompositeHelper(host, 4) resolves back to this constructor, which
     * yields payload SettingsStore(host) with kind 4. The outer object then holds that helper with
     * kind 15, which is the two-level shape setCallbackEnabled unwraps. Any other userType stores
     * a SettingsStore directly.
     */
    constructor(host: EditorHost, userType: Int) : this(
        when (userType) {
            15 -> CompositeHelper(host, 4)
            else -> SettingsStore(host)
        },
        userType
    )

    /**
     * Action 7 starts with an empty CopyOnWriteArrayList and 9 with an AtomicReference holding
     * null. Every other action, including 11, starts with a null payload; insertSorted creates the
     * list on first use.
     */
    constructor(action: Int) : this(
        when (action) {
            7 -> CopyOnWriteArrayList<Any>().also { HashMap<Any, Any>() }
            9 -> AtomicReference<Any>(null)
            else -> null
        },
        action,
    )

    constructor(payload: Any?, kind: Int) {
        this.payload = payload
        this.kind = kind
    }

    /**
     * A TouchEvent closes the menu tree starting from its root before the event is passed on. The
     * forward is skipped when the controller has no listener.
     */
    override fun onNavigationChanged(navigation: Navigation?, closing: Boolean) {
        if (navigation is TouchEvent) {
            navigation.parent.root().close(false)
        }

        (payload as WidgetController).listener?.onNavigationChanged(navigation, closing)
    }

    /**
     * Removes only callbacks and messages posted with this navigation as token, which are the
     * hover runnables scheduleCallback posts.
     */
    override fun cancelPending(navigation: Navigation?, item: Cancelable?) {
        val hostLifecycle = (payload as HandlerHost)

        hostLifecycle.handler.removeCallbacksAndMessages(navigation)
    }

    /**
     * Events for the controller's own navigation are never ignored. For any other navigation the
     * listener decides, and the answer is false when there is no listener.
     */
    override fun shouldIgnore(navigation: Navigation?): Boolean {
        val navHost = (payload as WidgetController)

        if (navigation === navHost.navigation) return false

        (navigation as TouchEvent).item

        return navHost.listener?.shouldIgnore(navigation) ?: false
    }

    /**
     * Every pending hover callback is cleared first (null token), so at most one delayed runnable
     * from here is ever queued. The runnable gets the entry after the matched one: with three
     * items and a match at index 2, nextState is null. It is posted 200 ms ahead with navigation
     * as token, so cancelPending can withdraw it.
     */
    override fun scheduleCallback(navigation: Navigation?, item: Cancelable?) {
        val hostLifecycle = (payload as HandlerHost)

        hostLifecycle.handler.removeCallbacksAndMessages(null)

        val navList = hostLifecycle.items
        val navIdx = navList.indexOfFirst { navigation === it.navigation }

        // An unknown navigation schedules nothing, but the earlier callbacks stay cleared.
        if (navIdx == -1) return

        val nextStateIdx = navIdx + 1
        val nextState = navList.getOrNull(nextStateIdx)
        val monitor = SubMenuHoverRunnable(this, nextState, item, navigation)

        hostLifecycle.handler.postAtTime(
            /* r = */ monitor,
            /* token = */
            navigation,
            /* uptimeMillis = */ SystemClock.uptimeMillis() + 200L
        )
    }

    /**
     * Zero core threads, one max thread and an unbounded queue mean a single worker starts for the
     * task and exits after 15 idle seconds. The executor is handed to the task along with the
     * callback.
     */
    override fun initializeAsync(callback: LoadCallback) {
        val threadFactory = NamedThreadFactory("EmojiCompatInitializer")
        val executor = ThreadPoolExecutor(
            /* corePoolSize = */ 0, /* maximumPoolSize = */ 1,
            /* keepAliveTime = */ 15L, TimeUnit.SECONDS,
            LinkedBlockingDeque(),
            threadFactory
        ).apply {
            allowCoreThreadTimeOut(true)
        }

        executor.execute(
            TaskRunnable(this, callback, executor, 1)
        )
    }

    /**
     * The finally block releases the guarded collector even when the block throws or the coroutine
     * is cancelled.
     */
    override suspend fun collect(collector: FlowSink) {
        val guarded = GuardedCollector(collector, coroutineContext)

        try {
            @Suppress("UNCHECKED_CAST")
            (payload as suspend (GuardedCollector) -> Unit).invoke(guarded)
        } finally {
            guarded.releaseIntercepted()
        }
    }

    /**
     * With kind 16, payload is a Class allocated through UnsafeAllocator, so no constructor runs
     * and fields keep their defaults. Any other kind treats payload as a no-argument Constructor.
     * An InvocationTargetException is rethrown with its cause, so the constructor's own exception
     * is what surfaces.
     */
    override fun createInstance(): Any? {
        return when (kind) {
            16 -> {
                val clazz = payload as Class<*>

                try {
                    UnsafeAllocator.INSTANCE.newInstance(clazz)
                }
                catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of $clazz. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args "
                                + "constructor may fix this problem.",
                        e
                    )
                }
            }

            else -> {
                val constructor = payload as Constructor<*>
                try {
                    constructor.newInstance()
                }
                catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '${ReflectionHelper.constructorToString(constructor)}' with no args", e)
                }
                catch (e: InvocationTargetException) {
                    throw RuntimeException("Failed to invoke constructor '${ReflectionHelper.constructorToString(constructor)}' with no args", e.cause)
                }
                catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }
        }
    }

    /**
     * Maps the code to a name for the log; codes with no branch, such as 9, log an empty message.
     * The code is stored on the receiver whatever its value.
     */
    override fun onResult(
        resultCode: Int,
        data: Serializable?
    ) {
        val diagnosticCode = when (resultCode) {
            1 ->
                "RESULT_INSTALL_SUCCESS"

            2 ->
                "RESULT_ALREADY_INSTALLED"

            3 ->
                "RESULT_UNSUPPORTED_ART_VERSION"

            4 ->
                "RESULT_NOT_WRITABLE"

            5 ->
                "RESULT_DESIRED_FORMAT_UNSUPPORTED"

            6 ->
                "RESULT_BASELINE_PROFILE_NOT_FOUND"

            7 ->
                "RESULT_IO_EXCEPTION"

            8 ->
                "RESULT_PARSE_EXCEPTION"

            10 ->
                "RESULT_INSTALL_SKIP_FILE_SUCCESS"

            11 ->
                "RESULT_DELETE_SKIP_FILE_SUCCESS"

            else -> ""
        }

        // Failures carry their cause in data.
        when (resultCode) {
            // Data is cast to Throwable for these three codes, so other non-null data here would
            // throw.
            7,
            8,
            6 ->
                Log.e("ProfileInstaller", diagnosticCode, data as Throwable?)

            else -> Log.d("ProfileInstaller", diagnosticCode)
        }

        (payload as ProfileInstallReceiver).setResultCode(resultCode)
    }

    override fun onCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Inserts before the first entry whose order is strictly greater, so equal orders keep arrival
     * order. With orders [1, 3, 3], a new 3 lands at index 3 and a new 2 at index 1. The scan is
     * linear, and a null payload is replaced by a new list first.
     */
    @Suppress("UNCHECKED_CAST")
    fun insertSorted(entry: SortedEntry) {
        var list = payload as ArrayList<SortedEntry>?
        if (list == null) {
            list = ArrayList<SortedEntry>()
            payload = list
        }
        for (i in list.indices) {
            if (list[i].key.order > entry.key.order) {
                list.add(i, entry)
                return
            }
        }
        list.add(entry)
    }

    /**
     * A source with no list is a no-op. When this side has no list, it is sized to the source
     * count, and each entry then goes through insertSorted, so the result stays ordered.
     */
    @Suppress("UNCHECKED_CAST")
    fun mergeFrom(source: CompositeHelper) {
        val other = source.payload as ArrayList<SortedEntry>? ?: return
        if (payload as ArrayList<SortedEntry>? == null) {
            payload = ArrayList<SortedEntry>(other.size)
        }
        for (entry in other) {
            insertSorted(entry)
        }
    }

    /**
     * NumberKeyListener and already-wrapped listeners come back unchanged, which avoids wrapping
     * twice; null stays null.
     */
    fun wrapKeyListener(listener: KeyListener?): KeyListener? {
        val value = listener

        return when {
            value is NumberKeyListener -> value
            value is WrappingKeyListener -> value
            value == null -> null
            else -> WrappingKeyListener(value)
        }
    }

    /**
     * A null payload does nothing; the call uses the view's window token with flags 0.
     */
    fun hideKeyboard() {
        val target = this.payload as View? ?: return
        val imm = target.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(target.windowToken, 0)
    }

    /**
     * Expects payload to be a helper whose payload is a SettingsStore with an EmojiState delegate,
     * the kind 15 shape. An unchanged value returns early. Otherwise any init callback is removed
     * from the manager's list under its write lock, on both enable and disable.
     */
    fun setCallbackEnabled(enabled: Boolean) {
        val coreHelper = payload as CompositeHelper
        val store = coreHelper.payload as SettingsStore
        val config = store.delegate as EmojiState

        if (config.enabled == enabled) return

        if (config.initCallback != null) {
            val manager = EmojiManager.getInstance()
            val callback = config.initCallback

            Preconditions.checkNotNull(callback, "initCallback cannot be null")

            val lock: ReentrantReadWriteLock = manager.lock
            lock.writeLock().lock()
            try {
                manager.initCallbacks.remove(callback)
            } finally {
                lock.writeLock().unlock()
            }
        }

        config.enabled = enabled

        // Only enabling applies the manager's current load state to the view.
        if (enabled) {
            val loadState = EmojiManager.getInstance().loadState()
            EmojiState.processOnEnable(config.view, loadState)
        }
    }

    /**
     * A view that is not a text editor (and not in edit mode) uses whatever currently has focus in
     * its window, while an editor requests focus itself. The window content view is the fallback,
     * and nothing happens without window focus.
     */
    fun focusAndShowKeyboard() {
        val target = payload as View? ?: return

        var view: View? = if (!target.isInEditMode && !target.onCheckIsTextEditor()) {
            target.rootView.findFocus()
        } else {
            target.requestFocus()
            target
        }

        if (view == null) {
            view = target.rootView.findViewById(android.R.id.content)
        }
        if (view == null || !view.hasWindowFocus()) return

        // The show-keyboard action is posted to the view's queue, so it runs later rather than
        // inside this call.
        view.post(DispatchRunnable(view, DispatchRunnable.ACTION_SHOW_KEYBOARD))
    }

    /**
     * Kind 11 prints one entry per line, each followed by a newline, and prints an empty string
     * when no list exists yet.
     */
    override fun toString(): String {
        return when (this.kind) {
            11 -> {
                @Suppress("UNCHECKED_CAST")
                val entries = payload as ArrayList<SortedEntry>?
                if (entries == null) {
                    ""
                }
                else {
                    val sb = StringBuilder()
                    for (entry in entries) {
                        sb.append(entry.toString())
                        sb.append('\n')
                    }
                    sb.toString()
                }
            }
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun validateDatabase(database: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
            val hashMap = HashMap<String, Any>(14)

            hashMap["uniqueId"] = TableInfoColumn("uniqueId", 1, 1, "TEXT", true, null)
            hashMap["timestamp"] = TableInfoColumn("timestamp", 0, 1, "INTEGER", true, null)
            hashMap["receivedTimestamp"] = TableInfoColumn("receivedTimestamp", 0, 1, "INTEGER", true, null)
            hashMap["train"] = TableInfoColumn("train", 0, 1, "TEXT", true, null)
            hashMap["direction"] = TableInfoColumn("direction", 0, 1, "INTEGER", true, null)
            hashMap["speed"] = TableInfoColumn("speed", 0, 1, "TEXT", true, null)
            hashMap["position"] = TableInfoColumn("position", 0, 1, "TEXT", true, null)
            hashMap["time"] = TableInfoColumn("time", 0, 1, "TEXT", true, null)
            hashMap["loco"] = TableInfoColumn("loco", 0, 1, "TEXT", true, null)
            hashMap["locoType"] = TableInfoColumn("locoType", 0, 1, "TEXT", true, null)
            hashMap["lbjClass"] = TableInfoColumn("lbjClass", 0, 1, "TEXT", true, null)
            hashMap["route"] = TableInfoColumn("route", 0, 1, "TEXT", true, null)
            hashMap["positionInfo"] = TableInfoColumn("positionInfo", 0, 1, "TEXT", true, null)
            hashMap["rssi"] = TableInfoColumn("rssi", 0, 1, "REAL", true, null)
            val set = HashSet<Any>(0)
            val set2 = HashSet<Any>(0)
            val tableInfo = TableSchema("train_records", hashMap, set, set2)
            val read = TableSchema.read(database, "train_records")
            if (tableInfo != read) return RoomOpenHelper.ValidationResult(
                false,
                "train_records(app.database.dao.TrainRecordEntity).\n Expected:\n$tableInfo\n Found:\n$read"
            )

            val hashMap2 = HashMap<String, Any>(18)
            hashMap2["id"] = TableInfoColumn("id", 1, 1, "INTEGER", true, null)
            hashMap2["deviceName"] = TableInfoColumn("deviceName", 0, 1, "TEXT", true, null)
            hashMap2["currentTab"] = TableInfoColumn("currentTab", 0, 1, "INTEGER", true, null)
            hashMap2["historyEditMode"] = TableInfoColumn("historyEditMode", 0, 1, "INTEGER", true, null)
            hashMap2["historySelectedRecords"] = TableInfoColumn("historySelectedRecords", 0, 1, "TEXT", true, null)
            hashMap2["historyExpandedStates"] = TableInfoColumn("historyExpandedStates", 0, 1, "TEXT", true, null)
            hashMap2["historyScrollPosition"] = TableInfoColumn("historyScrollPosition", 0, 1, "INTEGER", true, null)
            hashMap2["historyScrollOffset"] = TableInfoColumn("historyScrollOffset", 0, 1, "INTEGER", true, null)
            hashMap2["settingsScrollPosition"] = TableInfoColumn("settingsScrollPosition", 0, 1, "INTEGER", true, null)
            hashMap2["mapCenterLat"] = TableInfoColumn("mapCenterLat", 0, 1, "REAL", false, null)
            hashMap2["mapCenterLon"] = TableInfoColumn("mapCenterLon", 0, 1, "REAL", false, null)
            hashMap2["mapZoomLevel"] = TableInfoColumn("mapZoomLevel", 0, 1, "REAL", true, null)
            hashMap2["mapRailwayLayerVisible"] = TableInfoColumn("mapRailwayLayerVisible", 0, 1, "INTEGER", true, null)
            hashMap2["specifiedDeviceAddress"] = TableInfoColumn("specifiedDeviceAddress", 0, 1, "TEXT", false, null)
            hashMap2["searchOrderList"] = TableInfoColumn("searchOrderList", 0, 1, "TEXT", true, null)
            hashMap2["autoConnectEnabled"] = TableInfoColumn("autoConnectEnabled", 0, 1, "INTEGER", true, null)
            hashMap2["backgroundServiceEnabled"] = TableInfoColumn("backgroundServiceEnabled", 0, 1, "INTEGER", true, null)
            hashMap2["notificationEnabled"] = TableInfoColumn("notificationEnabled", 0, 1, "INTEGER", true, null)
            val set3 = HashSet<Any>(0)
            val set4 = HashSet<Any>(0)
            val tableInfo2 = TableSchema("app_settings", hashMap2, set3, set4)
            val read2 = TableSchema.read(database, "app_settings")
            if (tableInfo2 != read2) return RoomOpenHelper.ValidationResult(
                false,
                "app_settings(app.database.dao.AppSettingsEntity).\n Expected:\n$tableInfo2\n Found:\n$read2"
            )

            // Reached only when both tables match their expected schemas.
            return RoomOpenHelper.ValidationResult(true, null)
        }
    }
}
