/*
 * Layout callback that, each time it receives coordinates, stores the node's size and its top-left
 * corner in window coordinates into the two shared states.
 */
package ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

class SizeOffsetUpdater(
    private val size: MutableState<IntSize>,
    private val offset: MutableState<Offset>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        size.value = coordinates.size
        offset.value = coordinates.localToWindow(Offset.Zero)
    }
}
