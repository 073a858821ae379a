// Stand-ins for emoji2 and Gson types that CompositeHelper and SettingsStore name under the invented
// package `emoji`: EmojiCompat.MetadataRepoLoader, EmojiCompat itself, the ConcurrencyHelpers thread
// factory, EmojiProcessor.EmojiProcessCallback, TypefaceEmojiRasterizer, TypefaceEmojiSpan,
// UnprecomputeTextOnModificationSpannable, and Gson's failing ObjectConstructor lambda.
package emoji

import android.os.Process
import android.text.Spannable
import com.google.gson.JsonIOException
import creation.ObjectCreator
import java.util.concurrent.ThreadFactory
import java.util.concurrent.locks.ReentrantReadWriteLock
import support.LoadCallback

/** Stands in for EmojiCompat.MetadataRepoLoader (`load`). */
interface Callback {
    fun initializeAsync(callback: LoadCallback)
}

/** Stands in for EmojiCompat's init lock, init callbacks and load state. */
abstract class EmojiManager {
    abstract val lock: ReentrantReadWriteLock
    abstract val initCallbacks: MutableCollection<Any?>
    abstract fun loadState(): Int

    companion object {
        /**
         * Always throws UnsupportedOperationException; EmojiCompat.get() returns the set-up
         * instance, throwing IllegalStateException only before init.
         */
        @JvmStatic
        fun getInstance(): EmojiManager =
            throw UnsupportedOperationException("EmojiCompat stand-in: no instance is set up in this app")
    }
}

/** Stands in for emoji2's background thread factory: one named thread at background priority. */
class NamedThreadFactory(private val name: String) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread = Thread({
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        runnable.run()
    }, name)
}

/** Stands in for EmojiProcessor.EmojiProcessCallback (`getResult`, `handleEmoji`). */
interface EmojiSpanCallback {
    fun getSpannable(): Any?
    fun applySpan(c: CharSequence, i: Int, i2: Int, w: EmojiMetadataHolder): Boolean
}

/** Stands in for TypefaceEmojiRasterizer: only its cache flags. */
open class EmojiMetadataHolder {
    @JvmField
    var flags: Int = 0
}

/** Stands in for TypefaceEmojiSpan; it marks the emoji's range and draws nothing itself. */
class EmojiSpan(@JvmField val metadata: EmojiMetadataHolder)

/** Stands in for UnprecomputeTextOnModificationSpannable: forwards to the wrapped Spannable. */
class SpannableWrapper(private val spannable: Spannable) : Spannable by spannable {
    /**
     * Every member only forwards; emoji2's wrapper first copies a wrapped PrecomputedText into a
     * plain spannable before any change.
     */
    override fun toString(): String = spannable.toString()
}

/** Stands in for Gson's ObjectConstructor that fails with its message. */
class FailingCreator(private val message: String, private val kind: Int) : ObjectCreator {
    override fun createInstance(): Any? = throw JsonIOException(message)
}
