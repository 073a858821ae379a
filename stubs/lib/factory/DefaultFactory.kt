// Stand-in for Gson ConstructorConstructor's default Collection constructors (kinds 26..29),
// named `factory.DefaultFactory`.
package factory

import creation.ObjectCreator
import java.util.ArrayDeque
import java.util.TreeSet

class DefaultFactory(private val kind: Int) : ObjectCreator {
    override fun createInstance(): Any? = when (kind) {
        26 -> TreeSet<Any>()
        27 -> LinkedHashSet<Any?>()
        28 -> ArrayDeque<Any>()
        else -> ArrayList<Any?>()
    }
}
