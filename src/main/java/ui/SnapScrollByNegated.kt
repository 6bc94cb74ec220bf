/*
 * Scrolls opposite to the step at once, without animation, so step -4 scrolls by 4.
 */
package ui

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollBy

internal suspend fun snapScrollByNegated(state: ScrollableState, step: Float) {
    state.scrollBy(-step)
}
