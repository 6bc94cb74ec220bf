package ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlin.math.sign

/**
 * Drag-end callback that turns a nonzero release velocity into a one-page snap, keeping at most
 * one snap running through jobRef.
 */
private class HorizontalSnapDragEnd(
    private val jobRef: Ref.ObjectRef<kotlinx.coroutines.Job?>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val state: PagerState,
) {
    @Suppress("UNUSED_VALUE") operator fun invoke(velocity: Float): Float {
        // Read before launching, since the new job overwrites jobRef and would otherwise cancel
        // itself.
        val previousSettle = jobRef.element
        if (velocity != 0f) {
            // Only a nonzero release velocity snaps; the job is stored so the next
            // release can cancel it.
            jobRef.element = scope.launch {
                // Cancel and wait for any previous settle so only one runs at a time.
                previousSettle?.let {
                    it.cancel()
                    it.join()
                }
                // One release = at most one page move, regardless of fling speed.
                val oneStepTarget = maxOf(0, state.settledPage - sign(velocity).toInt())
                state.animateScrollToPage(oneStepTarget)
                jobRef.element = null
            }
        }
        // Reports the whole velocity as consumed, so nothing else flings after release.
        return 0f
    }
}
