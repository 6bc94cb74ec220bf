package ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.math.sign

/**
 * Settle step for a release already captured: velocity 2.5 on page 3 targets page 2.
 */
private class HorizontalSnapSettle(
    private val previous: Job?,
    private val state: PagerState,
    private val velocity: Float,
    private val jobRef: MutableState<Job?>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Cancel and wait for any previous settle so only one runs at a time.
        previous?.let {
            it.cancel()
            it.join()
        }
        // One release = at most one page move, regardless of fling speed.
        val oneStepTarget = maxOf(0, state.settledPage - sign(velocity).toInt())
        state.animateScrollToPage(oneStepTarget)
        // Cleared only after the animation completes; a cancelled settle leaves the reference to
        // its replacement.
        jobRef.value = null
    }
}
