package lessons

class ModelNumberPagesContentTypes (
    private val contentType: (Any) -> Any?,
    private val items : List<Any>,
) : (Int) -> Any? {
    /**
     * p1 must be a valid index into items; a null type is allowed.
     */
    override fun invoke(p1: Int): Any?  = contentType(items[p1])
}
