package lessons

internal class ModelStaggeredItemContentType(
    private val items: List<String>
) : (Int) -> Any? {

    /**
     * Always returns null; an index outside the list still throws.
     */
    override fun invoke(index: Int): Any? {
        // The item is still looked up, but no content type is assigned
        items[index]
        return null
    }
}
