/*
 * Checks two helpers under Robolectric. SettingsStore.getConstructor must hand out an
 * InstanceCreator registered under a parameterized type or under only its raw class.
 * TextLayoutParams must compare and hash alike for paints that differ only in the sign of a zero
 * letter spacing and in elegant text height.
 */
package org.solvetro.lbjconsole

import android.text.PrecomputedText
import android.text.TextPaint
import app.database.dao.SettingsStore
import app.text.TextLayoutParams
import com.google.gson.InstanceCreator
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.lang.reflect.Type

/** Parts of the code that no screen reaches yet: the object creators and the text layout settings. */
@RunWith(RobolectricTestRunner::class)
class SupportPartsTest {
    @Test
    fun registeredCreatorBuildsItsTypeAndItsRawType() {
        val creator = InstanceCreator { type -> "made for $type" }
        val listType = object : TypeToken<ArrayList<String>>() {}
        for (registered in listOf<Type>(listType.type, ArrayList::class.java)) {
            val store = SettingsStore(0, mapOf(registered to creator), emptyList<Any>())
            // The expected text names the full ArrayList<String> type even when the creator is
            // keyed by the raw class, so the creator must receive the requested type.
            assertEquals("made for ${listType.type}", store.getConstructor(listType).createInstance())
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun equalLayoutParamsHashAlike() {
        fun params(letterSpacing: Float, elegant: Boolean) = TextLayoutParams(
            PrecomputedText.Params.Builder(TextPaint().apply { this.letterSpacing = letterSpacing; isElegantTextHeight = elegant }).build()
        )
        val plain = params(0.0f, false)
        // 0.0f == -0.0f holds, yet Float.equals and Float.hashCode tell these two apart.
        val other = params(-0.0f, true)
        assertEquals(plain, other)
        assertEquals(plain.hashCode(), other.hashCode())
    }
}
