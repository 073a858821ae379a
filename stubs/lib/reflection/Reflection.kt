// Stand-ins for Gson's com.google.gson.internal.reflect.ReflectionHelper under the invented package
// `reflection`; they hand on to the served Gson class.
package reflection

import com.google.gson.internal.reflect.ReflectionHelper
import java.lang.reflect.Constructor

object TypeNames {
    @JvmStatic
    val helper: TypeNames get() = this

    @JvmStatic
    fun describe(constructor: Constructor<*>): String = ReflectionHelper.constructorToString(constructor)
}

object ReflectionUtils {
    @JvmStatic
    fun describeConstructor(constructor: Constructor<*>): String = ReflectionHelper.constructorToString(constructor)
}
