/*
 * Holds three untyped slots, context, attributes and holder, whose meaning depends on the feature
 * in use. For styled-attribute lookups they hold a Context, a TypedArray and a lazily created
 * TypedValue. For background loading they hold a Context, Gson and the train database. For SVG
 * work they hold the document root and an id-to-element cache, for emoji segmentation a metadata
 * repository and a glyph checker, and for launching a result registry, a key and a contract. Each
 * method casts the slots to the types it needs, so the caller must fill them consistently first,
 * or the call fails at the cast. Companion functions build instances from styled attributes, parse
 * SVG streams, search the element tree by id and delete whole emoji spans on key presses.
 */
package app.train

import svg.RendererState
import svg.SvgRenderer
import svg.SvgParseException
import svg.SvgParser
import svg.SvgStyle
import svg.SvgRoot
import svg.SvgContainer
import svg.SvgElementBase
import svg.SvgBox
import emoji.EmojiProcessCallback
import emoji.EmojiRasterizer
import emoji.GlyphChecker
import emoji.MetadataNode
import emoji.MetadataRepo
import emoji.ProcessorStateMachine
import activity.ResultRegistry
import org.solvetro.lbjconsole.database.TrainDatabase
import com.google.gson.Gson

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Picture
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Selection
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.emoji2.text.EmojiSpan

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.util.Stack
import java.util.zip.GZIPInputStream

import kotlin.math.ceil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The no-argument constructor leaves all three slots null, so a caller must set them before using
 * any method that casts them.
 */
class ResourceAttributes() {
    /**
     * Cast to Context, SvgRoot or ResultRegistry depending on which method reads it.
     */
    @JvmField
    var context: Any? = null

    /**
     * Cast to TypedArray, MetadataRepo or the String registry key; the Context-only constructor
     * stores a Gson instance here.
     */
    @JvmField
    var attributes: Any? = null

    /**
     * Cast to TypedValue, GlyphChecker, the id cache HashMap or an ActivityResultContract; the
     * Context-only constructor stores the train database here.
     */
    @JvmField
    var holder: Any? = null

    /**
     * Prepares the slots for loadInBackground, whose LoadTask is constructed with this instance;
     * the database is fetched once here rather than per load.
     */
    constructor(context: Context) : this() {
        this.context = context
        attributes = Gson()
        holder = TrainDatabase.getDatabase(context)
    }

    /**
     * Used by obtain(); holder stays null until font() allocates its TypedValue on first use.
     */
    constructor(context: Context, attributes: TypedArray) : this() {
        this.context = context
        this.attributes = attributes
    }

    // The loading work itself runs in [LoadTask] on the IO dispatcher.
    @Suppress("UNCHECKED_CAST")
    suspend fun loadInBackground(): Any =
        withContext(Dispatchers.IO, LoadTask(this, null) as suspend CoroutineScope.() -> Any)

    /**
     * Tries AppCompat resolution of a referenced resource id first, and falls back to
     * TypedArray.getColorStateList when the index has no value, its resource id is 0, or AppCompat
     * returns null.
     */
    fun colorStateList(index: Int): ColorStateList? {
        val attributes = this.attributes as TypedArray
        if (attributes.hasValue(index)) {
            val id = attributes.getResourceId(index, 0)
            if (id != 0) {
                AppCompatResources.getColorStateList(context as Context, id)?.let { colorStateList ->
                    return colorStateList
                }
            }
        }
        return attributes.getColorStateList(index)
    }

    /**
     * Unlike colorStateList, a non-zero resource id returns AppCompat's result directly, even when
     * it is null; only an index without a resource id falls back to the TypedArray.
     */
    fun drawable(index: Int): Drawable? {
        val attributes = this.attributes as TypedArray
        if (attributes.hasValue(index)) {
            val id = attributes.getResourceId(index, 0)
            if (id != 0) {
                return AppCompatResources.getDrawable(context as Context, id)
            }
        }
        return attributes.getDrawable(index)
    }

    /**
     * Returns null both for a missing font reference (id 0) and for a restricted context;
     * otherwise ResourcesCompat loads the font with the given style and callback.
     */
    fun font(index: Int, style: Int, callback: ResourcesCompat.FontCallback?): Typeface? {
        val id = (attributes as TypedArray).getResourceId(index, 0)
        if (id == 0) {
            return null
        }
        // Reuse the cached TypedValue across lookups.
        if ((holder as TypedValue?) == null) {
            holder = TypedValue()
        }
        val typedValue = holder as TypedValue
        val context = this.context as Context
        return if (!context.isRestricted) {
            ResourcesCompat.getFont(context, id, typedValue, style, callback)
        } else {
            null
        }
    }

    /**
     * After this the TypedArray must not be read again, so call it only after all color, drawable
     * and font lookups are finished.
     */
    fun recycle() {
        (attributes as TypedArray).recycle()
    }

    /**
     * Walks text from start to end one code point at a time through the metadata nodes, passing
     * each accepted sequence's range and metadata to spanCallback.d. Conversion stops once
     * textLimit sequences are counted or the callback returns false. When hasExistingSpan is
     * false, sequences the font already draws are left as text.
     */
    fun segmentEmoji(
        text: CharSequence,
        start: Int,
        end: Int,
        textLimit: Int,
        hasExistingSpan: Boolean,
        spanCallback: EmojiProcessCallback
    ): Any? {
        // A new state machine is built on each call, so matching state never carries over from a
        // previous call.
        val emojiStateMachine = ProcessorStateMachine((attributes as MetadataRepo).c as MetadataNode)
        var curIndex = start
        var curPoint = Character.codePointAt(text, curIndex)
        var continueConvert = true
        var convertedCount = 0 // graphemes that have been converted to emojis
        // Every exit from the inner loop falls through to the final check and the return, so the
        // outer loop repeats only through continue@outer, each time starting a new segment at
        // curIndex.
        outer@ while (true) {
            // Kept so that a failed match restarts one code point after it and an accepted
            // sequence is reported from it.
            val segmentStartIndex = curIndex
            while (curIndex < end && convertedCount < textLimit && continueConvert) {
                val children = emojiStateMachine.c.a
                // A node without a child map yields null, which is handled the same as a code
                // point with no matching child.
                val node: MetadataNode? = if (children == null) null else children.get(curPoint) as MetadataNode?
                // 1: no emoji here, restart after the segment start; 2: keep collecting; 3: emoji sequence found
                val action: Int
                // While field a is not yet 2, a matching child starts a sequence by setting a to 2
                // and the code point count f to 1; with no child the segment is abandoned.
                if (emojiStateMachine.a != 2) {
                    if (node == null) {
                        emojiStateMachine.a()
                        action = 1
                    } else {
                        emojiStateMachine.a = 2
                        emojiStateMachine.c = node
                        emojiStateMachine.f = 1
                        action = 2
                    }
                } else if (node != null) {
                    emojiStateMachine.c = node
                    emojiStateMachine.f++
                    action = 2
                } else if (curPoint == 0xFE0E) {
                    // text presentation selector
                    emojiStateMachine.a()
                    action = 1
                } else if (curPoint != 0xFE0F) {
                    val current = emojiStateMachine.c
                    if (current.b != null) {
                        if (emojiStateMachine.f == 1) {
                            if (!emojiStateMachine.b()) {
                                emojiStateMachine.a()
                                action = 1
                            } else {
                                emojiStateMachine.d = emojiStateMachine.c
                                emojiStateMachine.a()
                                action = 3
                            }
                        } else {
                            emojiStateMachine.d = current
                            emojiStateMachine.a()
                            action = 3
                        }
                    } else {
                        emojiStateMachine.a()
                        action = 1
                    }
                } else {
                    // emoji presentation selector
                    action = 2
                }
                emojiStateMachine.e = curPoint
                when (action) {
                    1 -> {
                        // Restarts one code point after the segment start, so all code points
                        // collected after the first are scanned again; charCount is 2 for a code
                        // point outside the Basic Multilingual Plane, so a surrogate-pair start
                        // advances two chars.
                        curIndex = Character.charCount(Character.codePointAt(text, segmentStartIndex)) + segmentStartIndex
                        // Past end, curPoint keeps its old value and the inner loop condition
                        // fails on the next pass.
                        if (curIndex < end) {
                            curPoint = Character.codePointAt(text, curIndex)
                        }
                        continue@outer
                    }

                    2 -> {
                        curIndex += Character.charCount(curPoint)
                        if (curIndex < end) {
                            curPoint = Character.codePointAt(text, curIndex)
                        }
                    }

                    // curIndex is not advanced here, so the code point that ended the sequence is
                    // examined again as the first code point of the next segment.
                    3 -> {
                        // has matched emoji, try to convert it into an emoji span
                        if (!hasExistingSpan &&
                            hasGlyph(text, segmentStartIndex, curIndex, emojiStateMachine.d.b)
                        ) {
                            continue@outer
                        }
                        // convertedCount rises even when the callback returns false, and that
                        // false return stops the inner loop at its next check.
                        continueConvert = spanCallback.d(
                            text, segmentStartIndex, curIndex,
                            emojiStateMachine.d.b
                        )
                        convertedCount++
                        continue@outer
                    }
                }
            }
            // At the end of the text, convert a matched emoji in the last collected chars as well.
            if (emojiStateMachine.a == 2 && emojiStateMachine.c.b != null
                && (emojiStateMachine.f > 1 || emojiStateMachine.b())
                && convertedCount < textLimit && continueConvert
                && (hasExistingSpan || !hasGlyph(
                    text,
                    segmentStartIndex,
                    curIndex,
                    emojiStateMachine.c.b
                ))
            ) {
                // Follows the same acceptance rule as action 3, but reads the metadata from c
                // because no terminating code point copied it into d; the callback's return value
                // is not needed since the text has ended.
                spanCallback.d(
                    text, segmentStartIndex, curIndex,
                    emojiStateMachine.c.b
                )
            }
            // Reached on every path: the text ended, textLimit was reached, or the callback
            // stopped conversion.
            return spanCallback.a()
        }
    }

    /*
     * Detects whether the font already draws the emoji; the result is cached in the metadata.
     */
    fun hasGlyph(
        charSequence: CharSequence,
        start: Int,
        end: Int,
        metadata: EmojiRasterizer
    ): Boolean {
        // The low two bits of c hold the cached answer: the font is checked only while they are 0,
        // then set to 2 when it has the glyph and 1 when it does not, so only 2 yields true.
        if ((metadata.c and 3) == 0) {
            val glyphChecker = holder as GlyphChecker
            val item = metadata.c()
            val offset = item.a(8)
            if (offset != 0) {
                // value unused
                item.b.getShort(offset + item.a)
            }
            // The builder stored in GlyphChecker.b is created on first use and reused, being
            // cleared before each check.
            val builderHolder = GlyphChecker.b
            if (builderHolder.get() == null) {
                builderHolder.set(StringBuilder())
            }
            val stringBuilder = builderHolder.get() as StringBuilder
            stringBuilder.setLength(0)
            // The end index is exclusive, matching the ranges segmentEmoji passes in.
            for (i in start until end) {
                stringBuilder.append(charSequence[i])
            }
            val flag = glyphChecker.a.hasGlyph(stringBuilder.toString())
            val keptBits = metadata.c and 4
            // The bit with value 4 is kept, and the other flag bits are rewritten with the new
            // answer.
            metadata.c = if (flag) keptBits or 2 else keptBits or 1
        }
        return (metadata.c and 3) == 2
    }

    /**
     * Strips one pair of matching double or single quotes and unescapes that quote, removes
     * backslash-newline pairs and turns \A into a newline. It then resolves only "#id" references;
     * for example "'#grad'" becomes "#grad" and looks up id "grad". Anything else returns null.
     */
    fun resolveReference(href: String?): SvgElementBase? {
        if (href == null)
            return null
        var href = href
        if (href.startsWith("\"") && href.endsWith("\""))
            href = href.substring(1, href.length - 1).replace("\\\"", "\"")
        else if (href.startsWith("'") && href.endsWith("'"))
            href = href.substring(1, href.length - 1).replace("\\'", "'")

        href = href.replace("\\\n", "").replace("\\A", "\n")
        if (href.length > 1 && href.startsWith("#")) {
            val id = href.substring(1)
            if (id.length == 0)
                return null
            @Suppress("UNCHECKED_CAST")
            val cache = holder as HashMap<String, SvgElementBase?>
            // The root is matched by its c before the cache is consulted; cache misses are stored
            // as null, so a failing id is searched for only once.
            if (id == (context as SvgRoot).c) {
                return context as SvgRoot
            } else {
                if (cache.containsKey(id)) {
                    return cache[id]
                } else {
                    val ref = findById(context as SvgRoot, id)
                    cache[id] = ref

                    return ref
                }
            }
        }
        return null
    }

    /**
     * Chooses the picture size from the root's width, height and viewBox, rounding up with ceil.
     * If both width and height exist and neither has c equal to 9, they are used directly.
     * Otherwise a width with a viewBox scales the height. For example, width 100 with viewBox
     * c=200 and d=50 gives height 50*100/200 = 25. If that fails, a height with a viewBox scales
     * the width, and 512 by 512 is used as the last resort.
     */
    fun createPicture(): Picture {
        val doc = context as SvgRoot

        val svgViewBox = doc.o
        val width = doc.r

        if (width != null && width.c != 9) {
            val height = doc.s
            if (height != null && height.c != 9) {
                // Both width and height set - ignore viewBox dimensions
                val w = width.c()
                val h = (context as SvgRoot).s.c()
                return renderPicture(ceil(w.toDouble()).toInt(), ceil(h.toDouble()).toInt())
            }
        }
        return if (width != null && svgViewBox != null) {
            // Width specified, height relative to width
            val w = width.c()
            val h = svgViewBox.d * w / svgViewBox.c
            renderPicture(ceil(w.toDouble()).toInt(), ceil(h.toDouble()).toInt())
        } else {
            val height = doc.s
            if (height != null && svgViewBox != null) {
                // Height specified, width relative to height
                val h = height.c()
                renderPicture(
                    ceil((svgViewBox.c * h / svgViewBox.d).toDouble()).toInt(),
                    ceil(h.toDouble()).toInt()
                )
            } else {
                // No usable width or height
                renderPicture(512, 512)
            }
        }
    }

    /**
     * Records the document into a Picture of the given size. A null root only logs a warning and
     * yields an empty recording.
     */
    fun renderPicture(renderWidth: Int, renderHeight: Int): Picture {
        val picture = Picture()

        val canvas = picture.beginRecording(renderWidth, renderHeight)

        val renderBox = SvgBox(0f, 0f, renderWidth.toFloat(), renderHeight.toFloat())
        val renderer = SvgRenderer()
        renderer.a = canvas
        renderer.b = this
        val doc = context as SvgRoot?
        if (doc == null) {
            Log.w("SVGAndroidRenderer", "Nothing to render. Document is empty.")
        } else {
            val svgViewBox = doc.o
            val aspectRatio = doc.n
            renderer.c = RendererState()
            renderer.d = Stack<Any?>()
            renderer.X(renderer.c as RendererState, SvgStyle.a())
            val state = renderer.c as RendererState
            state.f = null
            state.h = false
            @Suppress("UNCHECKED_CAST")
            (renderer.d as Stack<Any?>).push(RendererState(state))
            renderer.f = Stack<Any?>()
            renderer.e = Stack<Any?>()
            val rootFlag = doc.d
            if (rootFlag != null) {
                (renderer.c as RendererState).h = rootFlag
            }
            // The renderer state is set up before any root size is resolved against the renderer.
            renderer.U()
            val box = SvgBox(renderBox)
            val width = doc.r
            // When width or height is absent, the box value built from renderBox is left
            // unchanged.
            if (width != null) {
                box.c = width.b(renderer, box.c)
            }
            val height = doc.s
            if (height != null) {
                box.d = height.b(renderer, box.d)
            }
            renderer.K(doc, box, svgViewBox, aspectRatio)
            renderer.T()
        }

        // Recording is ended on both paths, so the returned Picture is never left mid-recording.
        picture.endRecording()

        return picture
    }

    /**
     * An unregistered key throws before any state changes. The key is added to mLaunchedKeys
     * before dispatch and removed again if dispatch throws, so a failed launch does not leave it
     * recorded.
     */
    fun launch(input: Serializable?) {
        val activityResultRegistry = context as ResultRegistry
        val key = attributes as String
        val registeredRequestCode = activityResultRegistry.b[key]
        val contract = holder as ActivityResultContract<*, *>
        if (registeredRequestCode == null) {
            throw IllegalStateException(
                "Attempting to launch an unregistered ActivityResultLauncher with contract " +
                        "$contract and input $input. You must ensure the ActivityResultLauncher is " +
                        "registered before calling launch()."
            )
        }

        val requestCode = (registeredRequestCode as Number).toInt()
        val mLaunchedKeys = activityResultRegistry.d
        mLaunchedKeys.add(key)
        try {
            activityResultRegistry.b(
                requestCode,
                contract,
                input
            )
        } catch (e: Exception) {
            mLaunchedKeys.remove(key)
            throw e
        }
    }

    companion object {

        /**
         * Obtain styled attributes from the attribute set.
         */
        @JvmStatic
        fun obtain(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int) =
            ResourceAttributes(
                context,
                context.obtainStyledAttributes(set, attrs, defStyleAttr, 0)
            )

        /**
         * Recursively iterate the SVG object tree looking for the element with the given element ID.
         * @param svgObj current node in the tree to examine for a matching ID.
         * @param id target ID to search for
         * @return found object or null
         */
        @JvmStatic
        fun findById(svgObj: SvgContainer, id: String): SvgElementBase? {
            // The search is depth-first and returns the first match. svgObj itself must be a SvgElementBase.
            val svgEle = svgObj as SvgElementBase
            // The node itself is checked before its children, so a matching container wins over
            // its descendants.
            if (id == svgEle.c)
                return svgEle

            // Search through children
            for (child in svgObj.f())
                // Non-element children are skipped. Each child's id is checked before descending
                // into it, giving a pre-order depth-first search that stops at the first match.
                if (child is SvgElementBase) {
                    if (id == child.c)
                        return child
                    if (child is SvgContainer) {
                        val found = findById(child, id)
                        if (found != null)
                            return found
                    }
                }

            return null
        }

        /**
         * Parses and returns an SVG document
         * @param is an InputStream with copy of the SVG
         * @return the parsed SVG
         */
        @JvmStatic
        @Throws(SvgParseException::class)
        fun parse(`is`: InputStream): ResourceAttributes? {
            // Parser fields are reset before use, and the method returns whatever the parser holds
            // in a after B has consumed the stream.
            val state = SvgParser()
            state.a = null
            state.b = null
            state.c = false
            state.e = false
            state.f = null
            state.g = null
            state.h = false
            state.i = null
            // The gzip check below needs mark and reset, so a stream without mark support is
            // wrapped in a BufferedInputStream.
            var istr: InputStream = if (!`is`.markSupported())
                BufferedInputStream(`is`)
            else
                `is`

            // If it is a gzip file, wrap the inputstream in a GZIPInputStream
            try {
                istr.mark(3)
                // The first two bytes are combined low byte first to compare with
                // GZIPInputStream.GZIP_MAGIC. An empty stream gives -1 + (-1 shl 8) = -257, which
                // never matches, so it is parsed as it is.
                val magic = istr.read() + (istr.read() shl 8)
                istr.reset()
                if (magic == GZIPInputStream.GZIP_MAGIC)
                    istr = BufferedInputStream(GZIPInputStream(istr))
            } catch (e: IOException) {
                // ignored; the stream is parsed as it is
            }

            // The stream is closed in finally even when parsing throws; a failure to close is only
            // logged.
            try {
                istr.mark(1024 * 4)
                state.B(istr)
            } finally {
                try {
                    istr.close()
                } catch (e: IOException) {
                    Log.e("SVGParser", "Exception thrown closing input stream")
                }
            }
            return state.a
        }

        @JvmStatic
        fun deleteSpanOnKey(
            editable: Editable,
            event: KeyEvent,
            isBackSpaceOrForward: Boolean
        ): Boolean {
            // Only key events without modifier keys and with a collapsed cursor can delete a span.
            if (!KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                // no cursor, or selection is not empty. do nothing
                return false
            }
            val spans = editable.getSpans(
                selectionStart, selectionEnd,
                EmojiSpan::class.java
            )
            if (spans != null && spans.size > 0) {
                for (span in spans) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)
                    // With isBackSpaceOrForward true the span must start at the cursor; with false
                    // it must end there. A cursor strictly inside a span matches either way. For
                    // example, a span over 3..5 with the cursor at 5 is deleted only when the flag
                    // is false, and only the first qualifying span is removed.
                    if (isBackSpaceOrForward && spanStart == selectionStart
                        || !isBackSpaceOrForward && spanEnd == selectionStart
                        || selectionStart > spanStart && selectionStart < spanEnd
                    ) {
                        // delete all characters covered by the span; the key event is handled.
                        editable.delete(spanStart, spanEnd)
                        return true
                    }
                }
            }
            return false
        }
    }
}
