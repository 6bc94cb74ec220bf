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

/**
 * Click handler for the check button. While a difference image is shown it clears the image and
 * resets the percent to -1; otherwise it compares the two areas and stores the result.
 */
internal class LessonStartAction(
	private val lessonDelegate: MutableState<Lessons?>,
	private val windowState: WindowState,
	private val insets: Insets,
	private val scope: CoroutineScope,
	private val differenceDelegate: MutableState<Painter?>,
	private val percentDelegate: MutableState<Int>,
	private val offset1Delegate: MutableState<Offset>,
	private val offset2Delegate: MutableState<Offset>,
	private val sizeDelegate: MutableState<IntSize>,
) : () -> Unit {
	override fun invoke() {
		val lessons = appLesson(lessonDelegate) ?: return
		val state = windowState
		val ins = insets
		val scopeLocal = scope
		if (appDifference(differenceDelegate) != null) {
			differenceDelegate.value = null
			percentDelegate.value = -1
		} else {
			// Window position and frame insets are added to each in-window offset, giving screen
			// pixels for the two areas.
			val point1 = IntOffset(
				(appOffset1(offset1Delegate).x + state.position.x.value).toInt() + ins.left,
				(appOffset1(offset1Delegate).y + state.position.y.value).toInt() + ins.top
			)

			val point2 = IntOffset(
				(appOffset2(offset2Delegate).x + state.position.x.value).toInt() + ins.left,
				(appOffset2(offset2Delegate).y + state.position.y.value).toInt() + ins.top
			)

			percentDelegate.value = compare(point1, point2, appSize(sizeDelegate))
			// The stored percent is keyed by the lesson ordinal.
			storePercentValue(lessons.ordinal, percentDelegate.value)

			// Only an exact 100 counts as a pass. Anything lower shows a difference image instead.
			if (percentDelegate.value == 100) {
				// The screenshot and report run on the IO dispatcher. The screenshot file name
				// uses the 1-based lesson number, e.g. ordinal 0 gives "1. <title>".
				scopeLocal.launch {
					withContext(Dispatchers.IO) {
						screenshot(point1, appSize(sizeDelegate), "${lessons.ordinal + 1}. ${lessons.title}")
						try {
							ModelAddressApi.getApi("YOUR_API_KEY").success(
								lessons.ordinal,
								computerName() ?: "—",
								getUserName() ?: "—"
							)
						} catch (e: Exception) {
							// a failed report does not affect the lesson result
						}
					}
				}
			} else {
				scopeLocal.launch {
					differenceDelegate.value =
						difference(
							point1,
							point2,
							appSize(sizeDelegate),
							// opaque green, red or blue highlight
							listOf(0xFF00FF00L, 0xFFFF0000L, 0xFF0000FFL).random().toInt()
						).toPainter()
				}
			}
		}
	}
}

private fun appLesson(lessonDelegate: MutableState<Lessons?>) = lessonDelegate.value

internal fun appDifference(differenceDelegate: MutableState<Painter?>) = differenceDelegate.value

private fun appOffset1(offset1Delegate: MutableState<Offset>) = offset1Delegate.value

private fun appOffset2(offset2Delegate: MutableState<Offset>) = offset2Delegate.value

private fun appSize(sizeDelegate: MutableState<IntSize>) = sizeDelegate.value
