package ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PagerSnapStep(
    private val scope: CoroutineScope,
    private val state: androidx.compose.foundation.pager.PagerState,
) : (Float) -> Unit {
    /**
     * Each delta launches a separate pager scroll, which runs after this returns.
     */
    override fun invoke(stepDelta: Float) {
        scope.launch { pagerScrollByNegated(state, stepDelta) }
    }
}
