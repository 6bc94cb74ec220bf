/*
 * Maps a list index to the content type computed for that lesson.
 */
package ui

import lessons.Lessons

internal class LogItemContentType(private val contentType: (Lessons) -> Any?, private val items: List<Lessons>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
