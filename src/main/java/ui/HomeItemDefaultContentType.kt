package ui

/**
 * Content-type function that gives null for every item.
 */
object HomeItemDefaultContentType: Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? = null
}
