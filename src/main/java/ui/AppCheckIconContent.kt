/*
 * Picks the check button's icon from the shared difference state: a refresh arrow while a
 * difference image is held, otherwise a check mark.
 */
package ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.painter.Painter

internal class AppCheckIconContent(
	private val differenceState: MutableState<Painter?>,
) {
	@Composable
	operator fun invoke() {
		// Reading the state during composition redraws the icon whenever LessonStartAction sets or
		// clears the difference.
		Icon(
			if (appDifference(differenceState) != null) Icons.Default.Refresh else Icons.Default.Check,
			"Проверить"
		)
	}
}
