package ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

class SizeOffsetUpdater(
    private val size: MutableState<IntSize>,
    private val offset: MutableState<Offset>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coo: LayoutCoordinates) {
        val size2 = coo.size
        size.value = size2
        // Offset.Zero is the node's top-left corner, so the stored offset is relative to the
        // window.
        val offset2 = coo.localToWindow(Offset.Zero)
        offset.value = offset2
    }
}
