// Stand-in for emoji2's EmojiCompat.MetadataRepoLoaderCallback as CompositeHelper names it
// (`support.LoadCallback`), merged with androidx.core.util.Preconditions.checkNotNull.
package support

import androidx.core.util.Preconditions

abstract class LoadCallback : app.compat.ActivityResultContract() {
    companion object {
        @JvmStatic
        fun <T> checkNotNull(reference: T, message: String): T = Preconditions.checkNotNull(reference, message)
    }
}
