/*
 * Back action for the chapter view: it hides the log, clears the chapter and the lesson, then
 * calls popBackHandler.
 */
package ui

import androidx.compose.runtime.MutableState

import lessons.Chapter
import lessons.Lessons

internal class ChapterBackAction(
    private val showLogState: MutableState<Boolean>,
    private val chapterState: MutableState<Chapter?>,
    private val lessonState: MutableState<Lessons?>
) : () -> Unit {
    override fun invoke() {
        setShowLog(
            show = false,
            showLogState = showLogState
        )
        setChapter(
            chapter = null,
            chapterState = chapterState
        )
        setLesson(
            lesson = null,
            lessonState = lessonState
        )
        // Called with its default arguments, and only after all three states are reset.
        popBackHandler()
    }
}
