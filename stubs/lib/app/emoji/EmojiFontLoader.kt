// Stand-in for emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader, named
// `app.emoji.EmojiFontLoader`: its lock, callback, context and executor; fetching fonts, loading
// and cleaning up are left to a subclass (none exists in this app).
package app.emoji

import android.content.Context
import androidx.core.provider.FontsContractCompat
import app.compat.ActivityResultContract
import java.util.concurrent.ThreadPoolExecutor

abstract class EmojiFontLoader(@JvmField val context: Context) {
    @JvmField
    val lock = Any()

    @JvmField
    var callback: ActivityResultContract? = null

    @JvmField
    var executor: ThreadPoolExecutor? = null

    abstract fun fetchFonts(): FontsContractCompat.FontInfo

    abstract fun load(callback: ActivityResultContract)

    abstract fun cleanUp()
}
