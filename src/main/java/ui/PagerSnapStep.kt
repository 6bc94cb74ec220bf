/*
 * Callback that launches a negated pager scroll for each step and returns at once, without waiting
 * for the scroll.
 */
package ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PagerSnapStep(
    private val scope: CoroutineScope,
    private val state: PagerState,
) : (Float) -> Unit {
    override fun invoke(stepDelta: Float) {
        scope.launch { pagerScrollByNegated(state, stepDelta) }
    }
}
