// The `contentType` lambda of the history LazyList: every record row has the same content type
// (null, the LazyList default).
package app.common

class RecordsItemBinder(
    private val items: List<*>,
    private val kind: Int,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}
