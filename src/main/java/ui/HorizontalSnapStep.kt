package ui

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Remembers the latest delta in [lastDelta] and launches a scroll of
 * [state] by the negated delta via [snapScrollByNegated].
 */
internal class HorizontalSnapStep(
    private val scope: CoroutineScope,
    private val lastDelta: MutableState<Float>,
    private val state: ScrollableState,
) : (Float) -> Unit {
    override fun invoke(stepDelta: Float) {
        // Stored before launching so the drag-stop animation reads the most recent delta even if
        // this scroll is still pending.
        lastDelta.value = stepDelta
        scope.launch { snapScrollByNegated(state, stepDelta) }
    }
}
