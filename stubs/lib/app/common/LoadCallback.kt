// Stand-in for the emoji2 font-loading helpers DispatchRunnable names `app.common.LoadCallback`:
// androidx.core's TypefaceCompatUtil.mmap (handed on to the served class) and emoji2's
// MetadataListReader.read (package-private in emoji2, so not available here).
package app.common

import android.content.Context
import android.net.Uri
import androidx.core.graphics.TypefaceCompatUtil
import java.nio.ByteBuffer

object LoadCallback {
    @JvmStatic
    fun mapBuffer(context: Context, uri: Uri): ByteBuffer? = TypefaceCompatUtil.mmap(context, null, uri)

    /**
     * Always throws, whereas emoji2's MetadataListReader.read parses the font's emoji metadata.
     */
    @JvmStatic
    fun readMetadata(buffer: ByteBuffer): Any =
        throw UnsupportedOperationException("MetadataListReader stand-in: emoji metadata is not read")
}
