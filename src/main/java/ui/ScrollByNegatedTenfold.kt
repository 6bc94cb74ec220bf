/*
 * Step 2.5 scrolls by -25, so the direction is reversed and the distance amplified.
 */
package ui

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollBy

internal suspend fun scrollByNegatedTenfold(state: ScrollableState, step: Float) {
    state.scrollBy(-step * 10f)
}
