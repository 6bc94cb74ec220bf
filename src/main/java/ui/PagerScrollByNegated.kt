package ui

import androidx.compose.foundation.gestures.scrollBy

internal suspend fun pagerScrollByNegated(
    state: androidx.compose.foundation.pager.PagerState,
    stepDelta: Float,
) {
    // Negated so a positive step moves the pager content back; 6 scrolls by -6.
    state.scrollBy(-stepDelta)
}
