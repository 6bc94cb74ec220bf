/*
 * Draws the lesson card as a padded, full-size Surface that writes its window position into
 * offset2State and shows either Help or the current lesson. Leaving through onExit clears
 * lessonState and calls popBackHandler, so the card shows Help again on its next recomposition.
 */
package ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp

import lessons.Lessons
import lessons.lesson

internal class LessonCardContent(
    private val offset2State: MutableState<Offset>,
    private val lessonState: MutableState<Lessons?>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        val surfaceModifier = Modifier
            .fillMaxSize()
            .padding(15.dp)
        // Records the card's top-left corner in window coordinates
        val onGloballyPositioned: (LayoutCoordinates) -> Unit =
            remember(offset2State) {
                { coords: LayoutCoordinates ->
                    offset2State.value = coords.localToWindow(
                        relativeToLocal = Offset.Zero
                    )
                }
            }
        Surface(
            modifier = surfaceModifier.onGloballyPositioned(
                onGloballyPositioned = onGloballyPositioned
            ),
            content = {
                val lesson = getLesson(lessonState)
                if (lesson == null) {
                    // A null lesson means none is chosen, so the help content fills the card.
                    Help()
                } else {
                    lesson(
                        lesson = lesson,
                        key = "F4utAHq5lP",
                        onExit =
                            remember(lessonState) {
                                {
                                    // Clearing the state here is what makes the Surface switch
                                    // back to Help when it recomposes.
                                    setLesson(null, lessonState)
                                    popBackHandler()
                                }
                            }
                    )
                }
            }
        )
    }
}
