package lessons

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt
import ui.ElevatedCard

/**
 * Renders one swipeable row of the friend list; the anchor map is shared by every row, so all rows
 * snap to the same offsets.
 */
class ModelSwipeButtonsItem(
    private val items: List<User>,
    private val friendAnchors: Map<Float, Int>,
    private val scope: CoroutineScope,
    private val friends: SnapshotStateList<User>,
) {

    @OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) {
        // Throws if index is outside items; the caller must pass an index from the same list.
        val friend = items[index]
        // Starts at state 0, which must be one of the values in the anchor map or the swipe has no
        // starting anchor.
        val swipeableState = rememberSwipeableState(0)
        // Both the card and the delete button read this one rounded offset, so they stay in step;
        // the rounding turns the float offset into whole pixels, e.g. 42.6 becomes 43.
        val offsetFix = rememberUpdatedState(swipeableState.offset.value.roundToInt())
        Box(
            modifier = with(lazyItemScope) {
                Modifier
                    .padding(5.dp)
                    .animateItemPlacement()
            },
            contentAlignment = Alignment.TopStart,
        ) {
            // The button and the card both follow the current swipe offset
            IconButton(
                onClick = FriendDeleteClick(scope, swipeableState, friends, friend),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .offset {
                        // Offset is applied in the layout phase through a lambda, so the button
                        // moves with the swipe without recomposing this row.
                        IntOffset(
                            x = offsetFix.value,
                            y = 0,
                        )
                    },
            ) {
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = null,
                    tint = White,
                )
            }
            // The card is declared after the button so it draws on top and hides the button until
            // it is swiped aside.
            ElevatedCard(
                modifier = Modifier
                    .offset {
                        IntOffset(
                            x = offsetFix.value,
                            y = 0,
                        )
                    }
                    .swipeable(
                        state = swipeableState,
                        anchors = friendAnchors,
                        orientation = Orientation.Horizontal,
                    ),
                colors = CardDefaults.cardColors(
                    containerColor = Color(0xFFFFEEFF),
                ),
                content = ModelSwipeButtonsCard(friend)
            )
        }
    }
}
