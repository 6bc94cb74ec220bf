/*
 * Animates opposite to the stored delta at a hundredfold scale, so lastDelta 3 animates by -300
 * pixels.
 */
package ui

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.runtime.MutableState

internal suspend fun snapAnimateScrollBy(state: ScrollableState, lastDelta: MutableState<Float>) {
    state.animateScrollBy(-lastDelta.value * 100f)
}
