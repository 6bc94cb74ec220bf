/*
 * Maps a list index to the key computed for that lesson.
 */
package ui

import lessons.Lessons

internal class LogItemKey(private val key: (Lessons) -> Any, private val items: List<Lessons>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
