/*
 * Turns a list index into the key computed for the item at it.
 */
package ui

class HomeItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
): (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
