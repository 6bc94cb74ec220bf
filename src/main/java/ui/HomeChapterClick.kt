/*
 * Click handler that passes its fixed chapter to onClick, with no lesson.
 */
package ui

import lessons.Chapter
import lessons.Lessons

private class HomeChapterClick(
	private val onClick: (Chapter?, Lessons?) -> Unit,
	private val chapter: Chapter,
) : () -> Unit {
	override fun invoke() {
		onClick(chapter, null)
	}
}
