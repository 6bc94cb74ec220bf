package ui

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.pager.PagerState

/**
 * Animates the pager back by its current page offset, scaled by [stepFactor]
 * (the page width), so it settles on the current page.
 */
internal suspend fun pagerAnimateScrollByPage(
    state: PagerState,
    stepFactor: Int,
) {
    // An offset fraction of 0.25 with a factor of 1000 animates by -250; zero offset does not
    // move.
    state.animateScrollBy(-state.currentPageOffsetFraction * stepFactor)
}
