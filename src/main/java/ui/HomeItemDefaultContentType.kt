/*
 * Content type function that returns null for every item, whatever its value.
 */
package ui

object HomeItemDefaultContentType: (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
