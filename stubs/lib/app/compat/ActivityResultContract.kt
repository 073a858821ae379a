// Stand-in for emoji2's EmojiCompat.MetadataRepoLoaderCallback, which TaskRunnable names
// `app.compat.ActivityResultContract`, merged with DefaultEmojiCompatConfig.create. The served
// config keeps its font loader private, so no config is built here.
package app.compat

import android.content.Context
import app.emoji.EmojiFontLoader

abstract class ActivityResultContract {
    abstract fun onSuccess(repo: emoji.MetadataRepo)

    abstract fun onFailed(throwable: Throwable?)

    /** Stands in for FontRequestEmojiCompatConfig: its metadata loader. */
    class Config(@JvmField val loader: EmojiFontLoader)

    companion object {
        // Always throws; DefaultEmojiCompatConfig.create returns a config or null instead.
        @JvmStatic
        fun createConfig(context: Context): Config? =
            throw UnsupportedOperationException("DefaultEmojiCompatConfig stand-in: no emoji font config")
    }
}
