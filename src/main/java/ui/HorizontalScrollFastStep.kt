package ui

import androidx.compose.foundation.gestures.ScrollableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Like [HorizontalScrollStep], but scrolls ten times as far and reports no consumed delta. */
internal class HorizontalScrollFastStep(
    private val scope: CoroutineScope,
    private val state: ScrollableState,
) : (Float) -> Float {
    override fun invoke(stepDelta: Float): Float {
        // Launched without waiting, so the actual scroll happens after this returns; a delta of 5
        // scrolls by -50.
        scope.launch { scrollByNegatedTenfold(state, stepDelta) }
        // Reports zero consumed because the scroll has not run yet when this returns.
        return 0f
    }
}
