package lessons

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastRoundToInt
import kotlin.math.roundToInt
import ui.ElevatedCard

class ModelItemsOrderItem(
    private val items: List<User>,
    private val orders: SnapshotStateList<Int>
) {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        // index must be valid for items; items is read, never changed, while reordering only
        // touches orders.
        val user = items[index]
        // Drag distance in pixels since the card last moved a place; it stays nonzero only while
        // a drag is in progress, since onDragStopped resets it.
        val deltaY = remember {
            mutableStateOf(0f)
        }

        with(lazyItemScope) {
            // animateItemPlacement is applied only while deltaY is zero, so a card being dragged
            // is positioned by offset alone and is not also animated to its new slot.
            ElevatedCard(
                modifier = Modifier
                    .padding(5.dp)
                    .offset {
                        // The card follows the finger vertically by the accumulated pixels; 12.6f
                        // rounds to 13.
                        IntOffset(
                            x = 0,
                            y = deltaY.value.fastRoundToInt()
                        )
                    }
                    .then(if (deltaY.value == 0f) Modifier.animateItemPlacement() else Modifier)
            ) {
                Row(
                    modifier = Modifier
                        .height(100.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // One place in the list is a card: its 100 dp row and 5 dp padding above and
                    // below.
                    val slot = with(LocalDensity.current) { 110.dp.toPx() }
                    // The drag, counted in whole cards, moves the id that many places; the card's
                    // offset then keeps only what is left over, so it stays under the finger.
                    val draggableState = rememberDraggableState(
                        onDelta = { delta ->
                            val itemUserId = user.id

                            // Remove the current card from the list
                            val index = orders.indexOf(itemUserId)
                            if (index != -1) {
                                // Removing first shifts later entries down by one, so the insert
                                // index below is computed against the shortened list; the card's
                                // old slot is freed before it is reinserted.
                                orders.remove(itemUserId)
                                // A drag past either end keeps the id at that end.
                                val target = (index + ((deltaY.value + delta) / slot).roundToInt()).coerceIn(0, orders.size)
                                orders.add(
                                    index = target,
                                    element = itemUserId
                                )
                                deltaY.value -= (target - index) * slot
                            }
                            deltaY.value += delta
                        }
                    )

                    Image(
                        painter = painterResource(user.photo),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(10.dp)
                            .clip(CircleShape)
                            .draggable(
                                state = draggableState,
                                orientation = Orientation.Vertical,
                                onDragStopped = {
                                    deltaY.value = 0f
                                }
                            )
                    )

                    // The details sit beside the photo; only the photo carries the drag gesture.
                    UserDetailsInner(user)
                }
            }
        }
    }
}
