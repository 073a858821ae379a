// Stand-in for Gson ConstructorConstructor's no-args-constructor (kind 17) and UnsafeAllocator
// (kind 16) ObjectConstructor lambdas, named `handler.DelegateHandler`; it hands on to the served
// Gson allocator and to java.lang.reflect.
package handler

import com.google.gson.internal.UnsafeAllocator
import creation.ObjectCreator
import java.lang.reflect.Constructor

class DelegateHandler(private val target: Any, private val kind: Int) : ObjectCreator {
    /**
     * Exceptions pass through unwrapped, where Gson rethrows them as RuntimeException.
     */
    override fun createInstance(): Any? = when (kind) {
        16 -> UnsafeAllocator.INSTANCE.newInstance(target as Class<*>)
        else -> (target as Constructor<*>).newInstance()
    }
}
