package ui

class HomeItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
): Function1<Int, Any?> {
    /**
     * Turns a list index into the content type of that item.
     */
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
