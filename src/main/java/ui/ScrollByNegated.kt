package ui

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollBy

// Scrolls the state opposite to the given step.
internal suspend fun scrollByNegated(state: ScrollableState, step: Float) {
    // Negated so a positive step moves content the other way; 3 scrolls by -3.
    state.scrollBy(-step)
}
