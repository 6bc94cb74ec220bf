package ui

import androidx.compose.foundation.gestures.scrollBy

/**
 * Applies one drag delta to a scrollable state; the passed scope is unused.
 */
private class VerticalScrollStep(
    private val state: androidx.compose.foundation.gestures.ScrollableState,
    private val delta: Float,
) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // The content moves opposite to the reported delta.
        state.scrollBy(-delta)
    }
}
