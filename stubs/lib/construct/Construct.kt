// Stand-in for Gson's com.google.gson.internal.ObjectConstructor under the invented package
// `construct`.
package construct

/** Stands in for ObjectConstructor (`construct`). */
interface ReadListener {
    fun createInstance(): Any?
}
