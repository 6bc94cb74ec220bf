package lessons

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import ui.LazyColumn

/**
 * Rounds x to the nearest multiple of cell, then clamps it to 0..maximum. For example, x = 70
 * gives 70 / 45 ≈ 1.56, which rounds to 2 and returns 90 unless maximum is lower.
 */
private fun snapToCell(x: Int, maximum: Int, cell: Int = 45) =
    min(max((x / cell.toFloat()).roundToInt() * cell, 0), maximum)

/**
 * stickyHeader is an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ModelItemsOrder(
    key: String,
) {
    // Start from the natural order.
    val orders = remember { List(users.size) { it }.toMutableStateList() }

    // Sorted by keeping each user at the slot we have ordered for it:
    // sortedBy is stable, so equal keys would preserve user index order.
    val sorted by remember {
        // Re-evaluates whenever an entry of orders changes, because it reads the state list.
        derivedStateOf { users.mapIndexed { i, user -> orders[i] to user }.sortedBy { it.first }.map { it.second } }
    }

    // Renders only for this exact key; any other key shows nothing.
    if (key == "QAL4ezxGNc") {
        LazyColumn {
            stickyHeader(key = "header") { ModelItemsOrderHeader(orders) }

            // Keying by user.index keeps each row's remembered offset with its user after
            // reordering.
            items(
                sorted,
                key = { user -> user.index },
            ) { user ->
                // Vertical drag distance of this row while it is being moved
                var offset by remember { mutableStateOf(0f) }
                // Each 45 px of drag moves one slot. From slot 2, a drag of 100 px rounds to 2 and
                // targets slot 4. The swap keeps orders a permutation.
                BasicText(
                    user.toString(),
                    Modifier
                        .offset { IntOffset(0, offset.roundToInt()) }
                        .draggable(
                            rememberDraggableState { delta -> offset += delta },
                            Orientation.Vertical,
                            onDragStopped = {
                                // Swap slots with the row the drag ended on
                                val from = orders[user.index]
                                val target = (from + (offset / 45).roundToInt()).coerceIn(0, orders.lastIndex)
                                val other = orders.indexOf(target)
                                orders[other] = from
                                orders[user.index] = target
                                offset = 0f
                            },
                        ),
                )
            }
        }
    }
}
