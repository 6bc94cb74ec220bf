/*
 * Scrolls a pager opposite to the step, so step 5 scrolls by -5.
 */
package ui

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.pager.PagerState

internal suspend fun pagerScrollByNegated(
    state: PagerState,
    stepDelta: Float,
) {
    state.scrollBy(-stepDelta)
}
