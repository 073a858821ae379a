// Stand-in for androidx.core's FontsContractCompat.buildTypeface, named `app.core.TypefaceBuilder`;
// it hands on to the served class.
package app.core

import android.content.Context
import android.graphics.Typeface
import androidx.core.provider.FontsContractCompat

object TypefaceBuilder {
    @JvmStatic
    fun build(context: Context, fonts: Array<FontsContractCompat.FontInfo>, flags: Int): Typeface? =
        FontsContractCompat.buildTypeface(context, null, fonts)
}
