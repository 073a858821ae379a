// Stand-in for Gson's com.google.gson.reflect.TypeToken (`getType`, `getRawType`), named
// `typeinfo.TypeKey`.
package typeinfo

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class TypeKey(token: TypeToken<*>) {
    val type: Type = token.type
    val rawType: Class<*> = token.rawType
}
