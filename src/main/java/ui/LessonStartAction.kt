/*
 * Runs the lesson check on each press. If a difference image is showing, the press only clears it.
 * Otherwise it turns the two stored offsets into screen points, compares the regions and saves the
 * match percent. A full match takes a screenshot and reports success on the IO dispatcher. A
 * partial match shows a highlighted difference image, which also turns the button icon into a
 * refresh arrow.
 */
package ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toPainter
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.window.WindowState
import data.getUserName
import data.storePercentValue
import java.awt.Insets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lessons.Lessons
import lessons.ModelAddressApi

internal class LessonStartAction(
	private val lessonState: MutableState<Lessons?>,
	private val windowState: WindowState,
	private val insets: Insets,
	private val scope: CoroutineScope,
	private val differenceState: MutableState<Painter?>,
	private val percentState: MutableState<Int>,
	private val offset1State: MutableState<Offset>,
	private val offset2State: MutableState<Offset>,
	private val sizeState: MutableState<IntSize>,
) : () -> Unit {
	override fun invoke() {
		// With no lesson selected the press does nothing.
		val lesson = appLesson(lessonState) ?: return
		// A shown difference makes this press a retry: clear the image and reset the percent to
		// -1.
		if (appDifference(differenceState) != null) {
			differenceState.value = null
			percentState.value = -1
		} else {
			// Window position plus insets makes the offset absolute on screen. Example: x 10.5,
			// window x 100, left inset 8 gives (110.5).toInt() 110, plus 8 is 118.
			val point1 = IntOffset(
				(appOffset1(offset1State).x + windowState.position.x.value).toInt() + insets.left,
				(appOffset1(offset1State).y + windowState.position.y.value).toInt() + insets.top
			)

			val point2 = IntOffset(
				(appOffset2(offset2State).x + windowState.position.x.value).toInt() + insets.left,
				(appOffset2(offset2State).y + windowState.position.y.value).toInt() + insets.top
			)

			percentState.value = compare(point1, point2, appSize(sizeState))
			// Every result is saved under the lesson ordinal, mismatches too.
			storePercentValue(lesson.ordinal, percentState.value)

			if (percentState.value == 100) {
				scope.launch {
					withContext(Dispatchers.IO) {
						screenshot(point1, appSize(sizeState), "${lesson.ordinal + 1}. ${lesson.title}")
						try {
							ModelAddressApi.getApi("YOUR_API_KEY").success(
								lesson.ordinal,
								computerName() ?: "—",
								getUserName() ?: "—"
							)
						} catch (e: Exception) {
							// a failed report does not affect the lesson result
						}
					}
				}
			} else {
				scope.launch {
					// A non-null image switches the icon to refresh, so the next press takes the
					// clearing branch.
					differenceState.value =
						difference(
							point1,
							point2,
							appSize(sizeState),
							// opaque green, red or blue highlight
							listOf(0xFF00FF00L, 0xFFFF0000L, 0xFF0000FFL).random().toInt()
						).toPainter()
				}
			}
		}
	}
}

private fun appLesson(lessonState: MutableState<Lessons?>) = lessonState.value

/**
 * Internal so AppCheckIconContent reads the same state this action writes.
 */
internal fun appDifference(differenceState: MutableState<Painter?>) = differenceState.value

private fun appOffset1(offset1State: MutableState<Offset>) = offset1State.value

private fun appOffset2(offset2State: MutableState<Offset>) = offset2State.value

private fun appSize(sizeState: MutableState<IntSize>) = sizeState.value
