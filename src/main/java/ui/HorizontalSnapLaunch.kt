/*
 * Turns a stop event into an animation whose distance comes from the shared lastDelta, read when
 * the animation starts, not from the delta passed in.
 */
package ui

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Drag-stop callback: launches the snap animation in the captured scope.
internal class HorizontalSnapLaunch(
    private val scope: CoroutineScope,
    private val state: ScrollableState,
    private val lastDelta: MutableState<Float>,
) : suspend (CoroutineScope, Float) -> Unit {
    override suspend fun invoke(dragScope: CoroutineScope, delta: Float) {
        // Launching in the captured scope lets invoke return before the animation ends; dragScope
        // goes unused.
        scope.launch { snapAnimateScrollBy(state, lastDelta) }
    }
}
