/*
 * Click handler object that passes its stored lesson to onClick.
 */
package ui

import lessons.Lessons

internal class LessonClickAction(
    private val onClick: (Lessons) -> Unit,
    private val lesson: Lessons
) :
    () -> Unit {
    override fun invoke() {
        onClick(lesson)
    }
}
