package ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Wraps a snap job as a fling callback; the velocity is ignored and the callback never waits for
 * the snap it starts.
 */
private class HorizontalSnapFling(
    private val scope: CoroutineScope,
    private val state: PagerState,
    private val width: Int,
) {
    // Launch the snap on the captured scope, not on the scope passed to this callback.
    suspend operator fun invoke(scope: CoroutineScope, velocity: Float) {
        this.scope.launch { pagerAnimateScrollByPage(state, width) }
    }
}
