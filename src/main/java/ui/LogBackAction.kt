/*
 * Back action that opens the log: it sets showLogState to true, clears the lesson, then calls
 * popBackHandler with its default arguments.
 */
package ui

import androidx.compose.runtime.MutableState

import lessons.Lessons

internal class LogBackAction(
    private val showLogState: MutableState<Boolean>,
    private val lessonState: MutableState<Lessons?>
) : () -> Unit {
    override fun invoke() {
        setShowLog(
            show = true,
            showLogState = showLogState
        )
        setLesson(
            lesson = null,
            lessonState = lessonState
        )
        popBackHandler()
    }
}
