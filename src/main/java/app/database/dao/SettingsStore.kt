/*
 * One class plays several unrelated roles, and the kind number set by each constructor picks the
 * role: 0 is the settings DAO over the database, 1 holds gradient colors and offsets, 4 wires an
 * editor for emoji spans, 5 forwards positions to a config holder, 6 prints a wrapped map, and 7
 * and other kinds collect flows. Each method casts target and delegate to the types its own role
 * needs. Calling a method meant for another role fails with a cast exception. getConstructor
 * expects a map of instance creators as target and a filter list as delegate.
 */
package app.database.dao

import emoji.EmojiSpanCallback
import emoji.EmojiMetadataHolder
import emoji.EmojiSpan
import emoji.FailingCreator
import emoji.SpannableWrapper
import emojiview.EmojiState
import emojiview.SpanEditableFactory
import transaction.TransactionBlock
import transaction.TransactionContextElement
import transaction.TransactionRunnable
import coroutine.PendingContinuation
import flow.ConditionalCollector
import flow.FlowCondition
import flow.FlowSink
import flow.FlowSource
import flow.SourceFlow
import flow.WhileCollector
import flowinternal.CollectAbort
import flowinternal.UpstreamFlow
import creation.EnumCollectionCreator
import creation.MapCreator
import creation.ObjectCreator
import creation.TypeUtils
import com.google.gson.internal.`$Gson$Types`
import com.google.gson.internal.reflect.ReflectionHelper
import com.google.gson.reflect.TypeToken
import factory.DefaultFactory
import handler.DelegateHandler
import lambdas.TransactionBody
import task.ErrorRunnable
import task.ResultRunnable
import task.TaskExecutor
import task.TaskResult
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumMap
import java.util.EnumSet
import java.util.Objects
import java.util.Queue
import java.util.SortedMap
import java.util.SortedSet
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.ConcurrentNavigableMap
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext
import org.solvetro.lbjconsole.database.TrainDatabase_Impl
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import com.google.gson.InstanceCreator
import widget.ConfigHolder
import widget.EditorHost
import widget.PositionListener

// kind selects which role an instance plays; target and delegate hold that role's state
class SettingsStore(var kind: Int, var target: Any?, val delegate: Any?) : EmojiSpanCallback, PositionListener, FlowSource<Any?> {

    /**
     * Settings DAO: the database becomes target and an insert adapter the delegate. getSettings
     * and saveSettings cast target back to the database.
     */
    constructor(database: TrainDatabase_Impl) : this(0, database, EntityInsertAdapter(database, 0)) {
        EntityUpdateDeleteAdapter(database, 0)
        EntityUpdateDeleteAdapter(database, 0)
        EntityUpdateDeleteAdapter(database, 1)
    }

    // Kind 0 is the settings DAO: target is the database, delegate the insert adapter of app_settings
    val insertAdapter: Any? get() = delegate

    /**
     * Copies both lists into primitive arrays sized by colors. Extra offsets are ignored, and
     * fewer offsets than colors throws IndexOutOfBoundsException from the list read.
     */
    constructor(colors: ArrayList<Int>, offsets: ArrayList<Float>) : this(1, IntArray(colors.size), FloatArray(colors.size)) {
        for (index in 0 until (target as IntArray).size) {
            (target as IntArray)[index] = colors[index]
            (delegate as FloatArray)[index] = offsets[index]
        }
    }

    /**
     * Two colors get offsets 0 and 1, one at each end.
     */
    constructor(startColor: Int, endColor: Int) : this(1, intArrayOf(startColor, endColor), floatArrayOf(0f, 1f))

    /**
     * Three colors get offsets 0, 0.5 and 1, so the middle color sits halfway.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) : this(1, intArrayOf(startColor, centerColor, endColor), floatArrayOf(0f, 0.5f, 1f))

    /**
     * The EmojiState built from the editor is both the delegate and the editor's text watcher.
     */
    constructor(editor: EditorHost) : this(4, editor, EmojiState(editor)) {
        editor.addTextChangedListener(delegate as TextWatcher)
        // Double-checked locking: the outer check skips the lock once the shared factory exists,
        // and the inner check stops two racing threads from both creating one.
        if (SpanEditableFactory.instance == null) {
            synchronized(SpanEditableFactory.lock) {
                if (SpanEditableFactory.instance == null) {
                    val factory = SpanEditableFactory()
                    try {
                        // Passing false loads the class without initializing it. A failed lookup
                        // leaves watcherClass as it was, and the factory is still installed.
                        SpanEditableFactory.watcherClass = Class.forName("android.text.DynamicLayout\$ChangeWatcher", false,
                            SpanEditableFactory::class.java.classLoader)
                    } catch (e: Throwable) {
                        // the watcher class is optional
                    }
                    SpanEditableFactory.instance = factory
                }
            }
        }
        // Every editor built this way gets the same shared factory.
        editor.setEditableFactory(SpanEditableFactory.instance)
    }

    /**
     * The config is both target and delegate; setPosition and setOffset read it through delegate.
     */
    constructor(config: ConfigHolder) : this(5, config, config)

    /**
     * Null until applySpan first wraps some text.
     */
    override fun getSpannable(): Any? = target as SpannableWrapper?

    override fun setPosition(i: Int) {
        // Forwards straight to the holder's static helper, with no range check here.
        ConfigHolder.applyPosition(delegate as ConfigHolder, i)
    }

    override fun setOffset(i: Int) {
        ConfigHolder.applyOffset(delegate as ConfigHolder, i)
    }

    /**
     * A new BooleanRef, starting false, is made on each collect call, so each collection starts
     * unmatched.
     */
    override suspend fun collect(collector: FlowSink<Any?>) {
        when (kind) {
            7 -> {
                val matched = Ref.BooleanRef()
                (target as UpstreamFlow).collect(ConditionalCollector(matched, collector, delegate as FlowCondition))
            }
            else -> {
                // The delegate is the predicate for WhileCollector. The collector instance is kept
                // so its identity can be compared against an abort's owner.
                val whileCollector = WhileCollector(delegate as Function2<*, *, *>, collector)
                try {
                    (target as SourceFlow).collect(whileCollector)
                } catch (e: CollectAbort) {
                    // only the abort raised by this collector ends collection quietly
                    if (e.owner !== whileCollector) {
                        // An abort owned by another collector goes on up to the catch that owns
                        // it.
                        throw e
                    }
                }
            }
        }
    }

    override fun applySpan(c: CharSequence, i: Int, i2: Int, w: EmojiMetadataHolder): Boolean {
        // When the bit with value 4 is set in w.flags, no span is added. Both paths return true.
        if ((w.flags and 4) > 0) return true

        // The wrapper is created on the first call only. It reuses c when c is already Spannable
        // and otherwise copies c into a SpannableString. Later calls keep adding to this same
        // wrapper.
        if (target == null) {
            target = SpannableWrapper(if (c is Spannable) c else SpannableString(c))
        }

        // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either end of [i, i2) is not covered by
        // the span.
        val x1 = EmojiSpan(w)
        (target as SpannableWrapper).setSpan(x1, i, i2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return true
    }

    /**
     * Tries sources in a fixed order: a creator for the exact type, one for the raw class, enum
     * collections, a no-arg constructor, collection and map defaults, then a fallback. For
     * example, List<String> with no creators is not an enum type and is an interface, so it
     * reaches the Collection branch and gets DefaultFactory(29).
     */
    fun getConstructor(typeKey: TypeToken<*>): ObjectCreator {
        @Suppress("UNCHECKED_CAST")
        val creators = target as Map<Type, Any?>
        val type = typeKey.type
        // The exact type is looked up before the raw class, so a creator keyed by the full type
        // wins. Both creators receive the full type.
        val typeCreator = creators[type] as InstanceCreator<*>?
        if (typeCreator != null) {
            return object : ObjectCreator { override fun createInstance(): Any? = typeCreator.createInstance(type) }
        }
        val rawType = typeKey.rawType
        val rawTypeCreator = creators[rawType] as InstanceCreator<*>?
        if (rawTypeCreator != null) {
            return object : ObjectCreator { override fun createInstance(): Any? = rawTypeCreator.createInstance(type) }
        }
        // EnumSet matches any subclass, while EnumMap must match exactly, so an EnumMap subclass
        // falls through.
        val enumCreator = if (EnumSet::class.java.isAssignableFrom(rawType)) {
            EnumCollectionCreator(type, 0)
        } else if (rawType == EnumMap::class.java) {
            EnumCollectionCreator(type, 1)
        } else {
            null
        }
        if (enumCreator != null) {
            return enumCreator
        }
        TypeUtils.applyFilters(delegate as List<*>)

        // a no-argument constructor of a concrete class
        var defaultCreator: ObjectCreator? = null
        // Interfaces carry the abstract modifier too, so they also skip the constructor search.
        if (!Modifier.isAbstract(rawType.modifiers)) {
            val constructor: Constructor<*>? = try {
                rawType.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                null
            }
            if (constructor != null) {
                // A failure to make the constructor accessible is not thrown here. It becomes the
                // message of a FailingCreator.
                val message = try {
                    constructor.isAccessible = true
                    null
                } catch (e: Exception) {
                    "Failed making constructor '" + ReflectionHelper.constructorToString(constructor) +
                        "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " +
                        e.message
                }
                // Any found constructor returns here, so ArrayList takes this path rather than the
                // collection defaults below.
                defaultCreator = if (message != null) {
                    FailingCreator(message, 3)
                } else {
                    DelegateHandler(constructor, 17)
                }
            }
        }
        if (defaultCreator != null) {
            return defaultCreator
        }

        var collectionCreator: ObjectCreator? = null
        // Subtypes are tested before their supertypes: SortedSet before Set, and
        // ConcurrentNavigableMap before ConcurrentMap.
        if (Collection::class.java.isAssignableFrom(rawType)) {
            collectionCreator = when {
                SortedSet::class.java.isAssignableFrom(rawType) -> DefaultFactory(26)
                Set::class.java.isAssignableFrom(rawType) -> DefaultFactory(27)
                Queue::class.java.isAssignableFrom(rawType) -> DefaultFactory(28)
                else -> DefaultFactory(29)
            }
        } else if (Map::class.java.isAssignableFrom(rawType)) {
            collectionCreator = when {
                ConcurrentNavigableMap::class.java.isAssignableFrom(rawType) -> MapCreator(0)
                ConcurrentMap::class.java.isAssignableFrom(rawType) -> MapCreator(1)
                SortedMap::class.java.isAssignableFrom(rawType) -> MapCreator(2)
                else -> {
                    // Map<Integer, V> has an Integer key and returns MapCreator(3). Map<String, V>
                    // or a raw Map falls through to MapCreator(4).
                    if (type is ParameterizedType) {
                        val keyType = type.actualTypeArguments[0]
                        Objects.requireNonNull(keyType)
                        val canonicalKey = `$Gson$Types`.canonicalize(keyType)
                        val keyRawType = `$Gson$Types`.getRawType(canonicalKey)
                        canonicalKey.hashCode()
                        if (!String::class.java.isAssignableFrom(keyRawType)) {
                            return MapCreator(3)
                        }
                    }
                    MapCreator(4)
                }
            }
        }
        if (collectionCreator != null) {
            return collectionCreator
        }
        // Reached only by types that have no creator, are not collections, and have no usable
        // no-arg constructor.
        val message = checkInstantiable(rawType)
        if (message != null) {
            return FailingCreator(message, 2)
        }
        return DelegateHandler(rawType, 16)
    }

    /**
     * Code 0 sends the value through ResultRunnable, and any other code goes to ErrorRunnable.
     * Both are handed to the executor, not run by this method.
     */
    fun deliver(result: TaskResult) {
        val code = result.code
        val executor = delegate as TaskExecutor
        val handler = target as DelegateHandler
        if (code == 0) {
            executor.execute(ResultRunnable(0, handler, result.value))
        } else {
            executor.execute(ErrorRunnable(handler, code))
        }
    }

    /**
     * The stored settings row (id 1), or null before the first save.
     */
    suspend fun getSettings(): AppSettingsEntity? {
        // Acquires a query with one argument slot; bindLong uses 1-based indexes, so slot 1 gets
        // id 1.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM app_settings WHERE id = ?", 1)
        query.bindLong(1, 1L)
        // The signal lets Room cancel the query if the calling coroutine is cancelled; false runs
        // it outside a transaction.
        val signal = createCancellationSignal()
        return CoroutinesRoom.execute(target as TrainDatabase_Impl, false, signal, DatabaseTask(1, this, query)) as AppSettingsEntity?
    }

    suspend fun saveSettings(entity: AppSettingsEntity): Any? {
        val body = TransactionBody(3, this, entity)
        val database = target as TrainDatabase_Impl
        val block = TransactionBlock(database, body, null)
        // A dispatcher in the context means a transaction is already open, so the block joins it
        // on that dispatcher.
        val element = coroutineContext[TransactionContextElement.KEY]
        val dispatcher = element?.dispatcher
        if (dispatcher != null) {
            return withContext(dispatcher, block)
        }
        // no transaction in progress: run the block on the database's transaction executor
        return suspendCoroutineUninterceptedOrReturn { continuation ->
            val context = continuation.context
            // The continuation is intercepted so it resumes on the caller's dispatcher.
            // Cancellation is set up before the work is queued.
            val pending = PendingContinuation(1, continuation.intercepted())
            pending.setupCancellation()
            try {
                database.transactionExecutor.execute(TransactionRunnable(context, pending, database, block))
            } catch (e: RejectedExecutionException) {
                // A rejected submission cancels the wait with this exception, so the caller fails
                // instead of staying suspended.
                pending.cancel(IllegalStateException("Unable to acquire a thread to perform the database transaction.", e))
            }
            // Returns the value if it is already done, or the suspension marker so the coroutine
            // waits.
            pending.result()
        }
    }

    /**
     * Only kind 6 prints the wrapped map; other kinds use the default Object text.
     */
    override fun toString(): String = if (kind == 6) (target as Map<*, *>).toString() else super.toString()

    companion object {
        // Interfaces are tested first because they also carry the abstract modifier. Concrete
        // classes give null.
        fun checkInstantiable(c: Class<*>): String? = when {
            Modifier.isInterface(c.modifiers) -> "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: " + c.name
            Modifier.isAbstract(c.modifiers) -> "Abstract classes can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Class name: " + c.name
            else -> null
        }
    }
}
