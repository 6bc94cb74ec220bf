package lessons

/**
 * Заменяет это:    key = { index -> key(items[index]) },
 */
class ModelNumberPagesKeys(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * index must be a valid index into items, otherwise it throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
