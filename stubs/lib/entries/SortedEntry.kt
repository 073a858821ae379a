// Stand-in for the entry type CompositeHelper keeps in a list sorted by `key.order` (origin unclear).
package entries

interface SortedEntry {
    val key: Key

    interface Key {
        val order: Int
    }
}
