// Stand-ins for Gson's com.google.gson.internal.ObjectConstructor and UnsafeAllocator under the
// invented package `construct`; the allocator hands on to the served Gson class.
package construct

import com.google.gson.internal.UnsafeAllocator

/** Stands in for ObjectConstructor (`construct`). */
interface ReadListener {
    fun createInstance(): Any?
}

/** Stands in for UnsafeAllocator (`INSTANCE.newInstance`). */
class ConstructorProvider private constructor() {
    fun allocate(clazz: Class<*>): Any? = UnsafeAllocator.INSTANCE.newInstance(clazz)

    companion object {
        @JvmField
        val instance = ConstructorProvider()
    }
}
