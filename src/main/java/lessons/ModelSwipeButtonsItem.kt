/*
 * Draws swipeable user rows for a lazy list: each card sits in a Box above one or two icon buttons
 * and slides sideways under a SwipeableState whose anchors come from the caller.
 * ModelSwipeButtonsItem renders a friends row whose delete button removes the user from the shared
 * friends list. The coworker row adds a favourite button that appends the user to friends. Button
 * handlers run in the supplied CoroutineScope because snapping the swipe state is a suspend call.
 * Two header helpers label each section with its list size.
 */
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
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.SwipeableState
import androidx.compose.foundation.layout.ColumnScope
import kotlinx.coroutines.launch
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
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt
import ui.ElevatedCard

/**
 * Built once with the row data and shared state, then invoked for each row; items supplies the
 * user shown, while friends is the list the delete button changes.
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
        // Indexes items directly, so index must be below items.size or this throws.
        val friend = items[index]
        // Starts at NORMAL, which must be a value in friendAnchors, because swipeable needs an
        // anchor for the initial state.
        val swipeableState = rememberSwipeableState(NORMAL)
        // The card reads this rounded offset; the rounding turns the float offset into whole pixels, e.g. 42.6 becomes 43.
        val offsetFix = rememberUpdatedState(swipeableState.offset.value.roundToInt())
        Box(
            modifier = with(lazyItemScope) {
                Modifier
                    .padding(5.dp)
                    .animateItemPlacement()
            },
            contentAlignment = Alignment.TopStart,
        ) {
            // The button stays behind the card and shows when the card is swiped aside
            IconButton(
                onClick = FriendDeleteClick(scope, swipeableState, friends, friend),
                modifier = Modifier
                    .align(Alignment.CenterStart),
            ) {
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = null,
                    tint = Color.Red,
                )
            }
            // Declared after the button, so it is drawn on top of it within the Box.
            ElevatedCard(
                modifier = Modifier
                    .offset {
                        // Read inside the offset lambda, so the card moves at layout time as it is
                        // dragged; y stays 0 because the drag is horizontal only.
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

/**
 * Wraps CardContent as a ColumnScope lambda so it fits the card's content slot.
 */
internal fun ModelSwipeButtonsCard(friend: User): @Composable ColumnScope.() -> Unit = { CardContent(friend) }

// Closes the row, then takes the user off the list
@OptIn(ExperimentalMaterialApi::class)
internal fun FriendDeleteClick(scope: CoroutineScope, state: SwipeableState<Int>, friends: SnapshotStateList<User>, friend: User): () -> Unit =
    { scope.launch { state.snapTo(NORMAL); friends.remove(friend) } }

/**
 * The size is read on each composition, e.g. three friends give the chips "Friends" and "3".
 */
@Composable
internal fun modelSwipeButtonsFriendsHeader(friends: List<User>) = ChipsBox(listOf("Friends", "${friends.size}"), 24.dp)

@Composable
internal fun modelSwipeButtonsCoworkersHeader(coworkers: List<User>) = ChipsBox(listOf("Coworkers", "${coworkers.size}"), 24.dp)

// A coworker swiped right shows the friend button, swiped left the delete button
@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
internal fun LazyItemScope.modelSwipeButtonsCoworkerItem(
    user: User, users: SnapshotStateList<User>, anchors: Map<Float, Int>, scope: CoroutineScope, friends: SnapshotStateList<User>
) {
    val swipeableState = rememberSwipeableState(NORMAL)
    Box(Modifier.padding(5.dp).animateItemPlacement()) {
        // Closes the row first, then appends the user to friends; the user also stays in users.
        IconButton({ scope.launch { swipeableState.snapTo(NORMAL); friends.add(user) } }, Modifier.align(Alignment.CenterStart)) {
            Icon(Icons.Default.Favorite, null, tint = Color.Magenta)
        }
        // Reuses the friends delete handler but passes users, so this removes the user from the
        // coworker list.
        IconButton(FriendDeleteClick(scope, swipeableState, users, user), Modifier.align(Alignment.CenterEnd)) {
            Icon(Icons.Default.Delete, null, tint = Color.Red)
        }
        // As the last child it covers both buttons until swiped; here the offset is read straight
        // from the state, without rememberUpdatedState.
        ElevatedCard(
            Modifier.offset { IntOffset(swipeableState.offset.value.roundToInt(), 0) }
                .swipeable(swipeableState, anchors, Orientation.Horizontal),
            content = ModelSwipeButtonsCard(user)
        )
    }
}
