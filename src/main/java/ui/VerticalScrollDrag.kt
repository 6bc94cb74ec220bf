package ui

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollBy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Non-suspending drag callback; each delta starts its own coroutine, so calls are not awaited.
 */
private class VerticalScrollDrag(
    private val scope: CoroutineScope,
    private val state: ScrollableState,
) {
    operator fun invoke(delta: Float) {
        // scrollBy suspends, so run it in a coroutine on the captured scope.
        scope.launch { state.scrollBy(-delta) }
    }
}
