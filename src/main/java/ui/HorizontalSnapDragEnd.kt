package ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.sign

/**
 * Drag-end callback that turns a nonzero release velocity into a one-page snap, keeping at most
 * one snap running through jobRef.
 */
private class HorizontalSnapDragEnd(
    private val jobRef: MutableState<Job?>,
    private val scope: CoroutineScope,
    private val state: PagerState,
) {
    operator fun invoke(velocity: Float): Float {
        // Read before launching, since the new job overwrites jobRef and would otherwise cancel
        // itself.
        val previousSettle = jobRef.value
        if (velocity != 0f) {
            // Only a nonzero release velocity snaps; the job is stored so the next
            // release can cancel it.
            jobRef.value = scope.launch {
                // Cancel and wait for any previous settle so only one runs at a time.
                previousSettle?.let {
                    it.cancel()
                    it.join()
                }
                // One release = at most one page move, regardless of fling speed.
                val oneStepTarget = maxOf(0, state.settledPage - sign(velocity).toInt())
                state.animateScrollToPage(oneStepTarget)
                jobRef.value = null
            }
        }
        // Reports the whole velocity as consumed, so nothing else flings after release.
        return 0f
    }
}
