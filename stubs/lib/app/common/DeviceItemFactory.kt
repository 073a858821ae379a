// The `key` lambda of the history LazyList (`items(count, key = ...)`): the key of the item at an
// index, as the given key function computes it from the index and the item.
package app.common

class DeviceItemFactory(
    private val kind: Int,
    private val keyOf: (Int, Any) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyOf(index, items[index]!!)
}
