/*
 * Key function that returns null for every item it is given.
 */
package ui

internal object LogItemDefaultKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
