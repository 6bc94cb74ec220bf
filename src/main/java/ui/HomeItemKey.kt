package ui

class HomeItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
): Function1<Int, Any> {
    /**
     * Turns a list index into the key of the item at that index.
     */
    override fun invoke(p1: Int): Any = key(items[p1])
}
