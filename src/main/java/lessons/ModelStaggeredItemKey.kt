/*
 * Adapts a key function taking index and item to the index-only form.
 */
package lessons

internal class ModelStaggeredItemKey(
    private val key: (index: Int, item: String) -> Any,
    private val items: List<String>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
