/*
 * Function object that returns null for any item, and its type allows no other result.
 */
package lessons

object ModelNumberPagesNoKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? {
        return null
    }
}
