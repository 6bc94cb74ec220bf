package ui

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollBy
import kotlinx.coroutines.CoroutineScope

/**
 * Applies one drag delta to a scrollable state; the passed scope is unused.
 */
private class VerticalScrollStep(
    private val state: ScrollableState,
    private val delta: Float,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The content moves opposite to the reported delta.
        state.scrollBy(-delta)
    }
}
