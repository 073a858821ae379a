// Stand-ins for emoji2-views-helper types named under the invented package `emojiview`:
// EmojiTextWatcher and EmojiEditableFactory. Only the members the app calls.
package emojiview

import android.text.Editable
import android.text.TextWatcher
import widget.EditorHost

/**
 * Stands in for EmojiTextWatcher: its enabled flag, init callback and editor. emoji2's
 * processing of changed text is not reproduced, so the watcher methods do nothing.
 */
class EmojiState(@JvmField val view: EditorHost) : TextWatcher {
    @JvmField
    var enabled: Boolean = true

    @JvmField
    var initCallback: Any? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}

    companion object {
        /**
         * Always throws, where emoji2 processes the editor's text once loading has succeeded.
         */
        @JvmStatic
        fun processOnEnable(view: EditorHost, loadState: Int): Unit =
            throw UnsupportedOperationException("EmojiTextWatcher stand-in: emoji processing is not available")
    }
}

/** Stands in for EmojiEditableFactory: the shared factory and the watcher class it looks up. */
class SpanEditableFactory : Editable.Factory() {
    /**
     * newEditable is not overridden, so no SpannableBuilder is made, unlike emoji2's factory.
     */
    companion object {
        @JvmField
        val lock = Any()

        @JvmStatic
        @Volatile
        var instance: SpanEditableFactory? = null

        @JvmStatic
        var watcherClass: Class<*>? = null
    }
}
