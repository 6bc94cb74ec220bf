/*
 * Back-button handling for the app screen. AppBackAction undoes one level of navigation per press.
 * The small getters and setters below read and write the shared MutableState holders for the
 * lesson, the log flag and the chapter, so any composable reading those holders sees the change.
 */
package ui

import androidx.compose.runtime.MutableState

import lessons.Chapter
import lessons.Lessons

/**
 * Implementing () -> Unit lets an instance be passed wherever a plain back callback is expected.
 */
internal class AppBackAction(
    private val lessonState: MutableState<Lessons?>,
    private val showLogState: MutableState<Boolean>,
    private val chapterState: MutableState<Chapter?>
) : () -> Unit {
    // A registered back handler wins; otherwise leave the lesson, then the log, then the chapter
    override fun invoke() {
        // When popBackHandler returns true, this press changes none of the three states.
        if (popBackHandler(greedy = true)) {
        } else if (getLesson(lessonState) != null) {
            setLesson(
                lesson = null,
                lessonState = lessonState
            )
        } else if (getShowLog(showLogState)) {
            setShowLog(
                show = false,
                showLogState = showLogState
            )
        } else {
            setChapter(
                chapter = null,
                chapterState = chapterState
            )
        }
    }
}

internal fun getLesson(lessonState: MutableState<Lessons?>) = lessonState.value

internal fun setLesson(lesson: Lessons?, lessonState: MutableState<Lessons?>) {
    lessonState.value = lesson
}

internal fun getShowLog(showLogState: MutableState<Boolean>) = showLogState.value

internal fun setShowLog(show: Boolean, showLogState: MutableState<Boolean>) {
    showLogState.value = show
}

internal fun setChapter(chapter: Chapter?, chapterState: MutableState<Chapter?>) {
    chapterState.value = chapter
}
