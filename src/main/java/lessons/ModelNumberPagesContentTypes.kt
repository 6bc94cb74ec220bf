package lessons

class ModelNumberPagesContentTypes (
    private val contentType: (Any) -> Any?,
    private val items : List<Any>,
) : (Int) -> Any? {
    /**
     * index must be a valid index into items; a null type is allowed.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
