/*
 * Renders one row of a lazy list as a card that the user drags horizontally between the positions
 * given in anchors. A remembered swipeable state drives two things. Its target value picks the
 * animated background shown behind the card. Its settled value starts an effect that edits the
 * shared friends and users lists. The card tint and the heart icon are read from friends, so they
 * recompose whenever that list changes.
 */
package lessons

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.twotone.Delete
import androidx.compose.material.icons.twotone.Favorite
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

import ui.ElevatedCard

/** One swipeable user row: swipe to one side toggles friendship, to the other removes the user. */
internal class ModelSwipeItem(
    private val items: List<User>,
    private val friends: SnapshotStateList<User>,
    private val users: SnapshotStateList<User>,
    private val anchors: Map<Float, Int>
){

        @OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
        @Composable
        operator fun invoke(
            lazyItemScope: LazyItemScope,
            index: Int
        ) {
            // The index must lie within items, or this throws IndexOutOfBoundsException.
            val user = items[index]
            // Starts at NORMAL and is remembered per row, so the swipe position survives
            // recomposition.
            val swipeableState = rememberSwipeableState(NORMAL)
            val backgroundColor by animateColorAsState(
                when (swipeableState.targetValue) {
                    RIGHT -> Color(0xFFFFDDFF)
                    LEFT -> Color(0xFFFFDDDD)
                    else -> Color.White
                }
            )
            val cardColor by animateColorAsState(
                if (friends.contains(user))
                    Color(0xFFFFEEFF)
                else
                    Color.White
            )
            // A filled heart marks a current friend and a two-tone heart marks anyone else.
            val icon = if (friends.contains(user))
                Icons.Default.Favorite
            else
                Icons.TwoTone.Favorite

            // The effect is keyed on the settled value, so it runs once for each change of that
            // value, not on every frame of the drag. Settling at NORMAL falls into the empty
            // branch and does nothing.
            LaunchedEffect(key1 = swipeableState.currentValue) {
                when (swipeableState.currentValue) {
                    RIGHT -> {
                        if (friends.contains(user))
                            friends.remove(user)
                        else
                            friends.add(user)
                    }

                    LEFT -> {
                        // The user is also taken out of friends, so a removed user does not stay
                        // in that list.
                        users.remove(user)
                        if (friends.contains(user))
                            friends.remove(user)
                    }

                    else -> {}
                }
            }

            // animateItemPlacement exists only inside LazyItemScope, which is why the modifier
            // chain is built inside with(lazyItemScope).
            Box(
                modifier = with(lazyItemScope) {
                    Modifier
                        .padding(5.dp)
                        .animateItemPlacement()
                }
                    .background(backgroundColor),
                contentAlignment = Alignment.TopStart
            ) {
                // Both icons are drawn beneath the card and appear as it slides away. The heart
                // sits at the start edge and the delete icon at the end edge.
                Icon(
                    imageVector = icon,
                    contentDescription = "",
                    modifier = Modifier
                        .align(alignment = Alignment.CenterStart)
                        .padding(start = 20.dp)
                        .size(48.dp),
                    tint = Color.Magenta
                )

                Icon(
                    imageVector = Icons.TwoTone.Delete,
                    contentDescription = "",
                    modifier = Modifier
                        .align(alignment = Alignment.CenterEnd)
                        .padding(end = 20.dp)
                        .size(48.dp),
                    tint = MaterialTheme.colorScheme.error
                )
                // swipeable only tracks the drag and snaps it to the anchors. The offset modifier
                // below is what actually moves the card.
                ElevatedCard(
                    modifier = Modifier
                        .swipeable(
                            state = swipeableState,
                            anchors = anchors,
                            orientation = Orientation.Horizontal
                        )
                        .offset {
                            // The offset is read inside the lambda, so it is read during layout
                            // rather than during composition. The float pixel value is rounded,
                            // for example 123.6 becomes 124, and only the x axis moves.
                            IntOffset(
                                x = swipeableState.offset.value.roundToInt(), y = 0
                            )
                        },
                    content = { CardContent(item = user) },
                    colors = CardDefaults.cardColors(
                        containerColor = cardColor
                    )
                )
            }
        }
    }
