package ui

import lessons.Chapter
import lessons.Lessons

/**
 * Opens the given lesson of its chapter.
 */
internal class HomeLessonClick(
	private val onClick: (Chapter, Lessons) -> Unit,
	private val chapter: Chapter,
	private val lesson: Lessons,
) : () -> Unit {
	override fun invoke() {
		onClick(chapter, lesson)
	}
}
