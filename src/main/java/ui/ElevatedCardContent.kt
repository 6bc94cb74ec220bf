/*
 * Shows one of three screens from shared state: the open lesson when one is set, otherwise the log
 * or the home list depending on showLog. Picking a lesson on either list stores it, passes its
 * ordinal to setCurrentLesson and loads its saved percent, using -1 when solution returns null. A
 * difference image, when set, is drawn blinking on top of whichever screen is shown.
 */
package ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter
import data.setCurrentLesson
import data.solution
import kotlinx.coroutines.delay
import lessons.Chapter
import lessons.Lessons

class ElevatedCardContent(
    private val columnScope: ColumnScope,
    private val lesson: MutableState<Lessons?>,
    private val content: @Composable (Lessons, () -> Unit) -> Unit,
    private val dirty: Int,
    private val logState: LazyListState,
    private val percent: MutableState<Int>,
    private val homeState: LazyListState,
    private val chapter: MutableState<Chapter?>,
    private val showLog: MutableState<Boolean>,
    private val difference: MutableState<Painter?>,
) {
    @Composable
    operator fun invoke() {
        val l = lesson.value
        if (l != null)
            // The back callback clears the lesson before calling popBackHandler, so the next
            // recomposition falls through to the log or home screen.
            content(l, remember(lesson){{lesson.value = null;popBackHandler()}})
        if (l == null) {
            if (showLog.value)
                Log(logState, remember(lesson, percent){{ it: Lessons -> lesson.value = it;setCurrentLesson(it.ordinal);percent.value = solution(it.ordinal)?.percent ?: -1 }})
            else {
                // Picking only a chapter passes a null lesson, which changes the chapter but
                // leaves the current lesson record and percent untouched.
                Home(homeState, chapter.value, remember(chapter, lesson, percent){{ pickedChapter: Chapter?, pickedLesson: Lessons? ->
                    chapter.value = pickedChapter
                    lesson.value = pickedLesson
                    if (pickedLesson != null) {
                        setCurrentLesson(pickedLesson.ordinal)
                        percent.value = solution(pickedLesson.ordinal)?.percent ?: -1
                    }
                }})
            }
        }
        difference.value?.let {
            // Toggles visibility every 500 ms so the difference image blinks
            val show by produceState(true) {
                while (true) {
                    delay(500L)
                    value = !value
                }
            }
            if (show) Image(it, null)
        }
    }
}
