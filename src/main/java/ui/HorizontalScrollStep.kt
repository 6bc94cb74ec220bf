package ui

import androidx.compose.foundation.gestures.ScrollableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Scroll callback that launches a scroll of [state] by the negated delta
 * in [scope].
 */
internal class HorizontalScrollStep(
    private val scope: CoroutineScope,
    private val state: ScrollableState,
) : (Float) -> Unit {
    /**
     * Each call launches its own coroutine, so overlapping deltas queue on the state's scroll
     * mutex rather than being dropped.
     */
    override fun invoke(stepDelta: Float) {
        scope.launch { scrollByNegated(state, stepDelta) }
    }
}
