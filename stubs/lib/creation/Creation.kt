// Stand-ins for Gson's com.google.gson.internal.ObjectConstructor, the EnumSet/EnumMap and default
// Map constructors of ConstructorConstructor, and ReflectionAccessFilterHelper, named under the
// invented package `creation`.
package creation

import com.google.gson.JsonIOException
import com.google.gson.internal.LinkedTreeMap
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumMap
import java.util.EnumSet
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap

/** Stands in for ObjectConstructor (`construct`). */
interface ObjectCreator {
    fun createInstance(): Any?
}

/** kind 0 makes an empty EnumSet, kind 1 an empty EnumMap, of the type's element / key enum. */
class EnumCollectionCreator(private val type: Type, private val kind: Int) : ObjectCreator {
    @Suppress("UNCHECKED_CAST")
    override fun createInstance(): Any? {
        val element = (type as? ParameterizedType)?.actualTypeArguments?.get(0) as? Class<*>
            ?: throw JsonIOException("Invalid EnumSet/EnumMap type: $type")
        return if (kind == 0) EnumSet.noneOf(element as Class<Nothing>) else EnumMap<Nothing, Any?>(element as Class<Nothing>)
    }
}

/** Gson's default Map implementations: 0..4 as chosen in SettingsStore.getConstructor. */
class MapCreator(private val kind: Int) : ObjectCreator {
    override fun createInstance(): Any? = when (kind) {
        0 -> ConcurrentSkipListMap<Any, Any?>()
        1 -> ConcurrentHashMap<Any, Any?>()
        2 -> TreeMap<Any, Any?>()
        3 -> LinkedHashMap<Any?, Any?>()
        else -> LinkedTreeMap<String, Any?>()
    }
}

object TypeUtils {
    /**
     * Stands in for ReflectionAccessFilterHelper.getFilterResult; the caller drops the result, so
     * no filter is applied here.
     */
    @JvmStatic
    fun applyFilters(filters: List<*>) {}
}
