/*
 * Draws the main app card as a padded, full-size Surface. It passes its global layout to a
 * SizeOffsetUpdater holding sizeState and offset1State, and fills itself with an
 * ElevatedCardContent built from the screen states.
 */
package ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import lessons.Chapter
import lessons.Lessons

/**
 * Card body for the app screen, called from a ColumnScope content lambda. It reports its layout
 * through SizeOffsetUpdater and hands every piece of screen state to ElevatedCardContent.
 */
internal class AppCardContent(
    private val sizeState: MutableState<IntSize>,
    private val offset1State: MutableState<Offset>,
    private val lessonState: MutableState<Lessons?>,
    private val content: @Composable (Lessons, () -> Unit) -> Unit,
    private val dirty: Int,
    private val logState: LazyListState,
    private val percentState: MutableState<Int>,
    private val homeState: LazyListState,
    private val chapterState: MutableState<Chapter?>,
    private val showLogState: MutableState<Boolean>,
    private val differenceState: MutableState<Painter?>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The padding comes before onGloballyPositioned, so the reported coordinates cover the
        // area inside the 15 dp inset.
        val surfaceModifier = Modifier
            .fillMaxSize()
            .padding(15.dp)
        Surface(
            modifier = surfaceModifier.onGloballyPositioned(
                onGloballyPositioned = remember(sizeState, offset1State) {
                    SizeOffsetUpdater(sizeState, offset1State)
                }
            ),
            content = { ElevatedCardContent(
                columnScope = columnScope,
                lesson = lessonState,
                content = content,
                dirty = dirty,
                logState = logState,
                percent = percentState,
                homeState = homeState,
                chapter = chapterState,
                showLog = showLogState,
                difference = differenceState
            )() }
        )
    }
}
