/*
 * Lesson screens that each draw their content only when given their own key string: a folding
 * friends and coworkers grid, swipeable user lists, dragged cards that snap to a grid, rows
 * reordered by dragging, and a staggered message grid with user and colour editors. Each screen
 * keeps its lists in remembered snapshot state. Derived or sorted views read that state, so they
 * recompute and the affected items redraw whenever it changes. Smaller composables build the user
 * cards and the overlays that the staggered screen opens.
 */
package lessons

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import ui.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.toMutableStateList
import ui.LazyColumn
import ui.verticalScrollHelper
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import ui.ElevatedCard
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.text.BasicText
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import ui.pushBackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * Anchor states: each anchor map below pairs a swipe offset with one of these values, and in all
 * three maps 0f pairs with NORMAL.
 */
const val NORMAL = 0
const val RIGHT = 1
const val LEFT = 2

/**
 * Shows the chosen users as friends and the rest as coworkers in a three-column grid. Each group
 * sits under a full-width header whose button folds that group's pictures to zero height and opens
 * them again.
 */
@Composable
fun ModelFriends(key: String) {
    // The starting friends are picked by position, so users needs at least 13 entries.
    val friends = remember { mutableStateListOf(users[9], users[11], users[12]) }
    // Recomputed whenever friends changes; minus drops every user that is also in friends, so no
    // user appears in both groups.
    val coworkers by remember { derivedStateOf { users.minus(friends) } }
    var showFriends by remember { mutableStateOf(true) }
    var showCoworkers by remember { mutableStateOf(true) }
    // Target height of every picture cell in the group. Animating it between 150dp and 0dp folds
    // the whole group at once, and each cell's own height animation follows it.
    val maxFriendsHeight by animateDpAsState(if (showFriends) 150.dp else 0.dp)
    val maxCoworkersHeight by animateDpAsState(if (showCoworkers) 150.dp else 0.dp)

    // The grid is only shown for this lesson key
    if (key == "uqDZB0KNdH") {
        LazyVerticalGrid(GridCells.Fixed(3)) {

            // friends

            if (friends.isNotEmpty()) item(key = "friends", span = { GridItemSpan(maxLineSpan) }) {
                // One value drives opacity, scale and turn together. Folded, it is 0.5: the header
                // is half size, half transparent and turned 360 × 0.5 = 180 degrees about the Y
                // axis. Open, it is 1 with no turn.
                val alpha = animateFloatAsState(if (showFriends) 1f else .5f)

                Box(modifier = Modifier
                    .fillMaxWidth()
                    .graphicsLayer(
                        alpha = alpha.value,
                        scaleX = alpha.value,
                        scaleY = alpha.value,
                        rotationY = 360f * (1f - alpha.value)
                    )) {
                    ChipsBox(listOf("Friends"), horizontal = 24.dp)

                    // Toggling showFriends starts both this header's animation and the
                    // maxFriendsHeight animation above.
                    IconButton(
                        { showFriends = showFriends.not() },
                        modifier = Modifier.align(Alignment.CenterEnd)
                    ) {
                        // The arrow points down (90°) while open and up (-90°) while folded.
                        Icon(
                            Icons.Filled.ArrowForward,
                            null,
                            modifier = Modifier.rotate(if (showFriends) 90f else -90f)
                        )
                    }
                }
            }

            // Keyed by img, so img must be unique among the shown users. A cell's height animates
            // toward maxFriendsHeight while the user is in friends and toward 0dp otherwise.
            items(friends, key = { it.img }) { user ->
                val maxHeight by animateDpAsState(
                    if (friends.contains(user)) maxFriendsHeight else 0.dp,
                    animationSpec = tween(easing = LinearOutSlowInEasing)
                )

                // The cell shrinks while clip cuts off the overflow. The image keeps its full
                // requiredSize and stays top-aligned, so folding hides it from the bottom up
                // instead of squashing it.
                Box(
                    modifier = Modifier
                        .height(maxHeight)
                        .clip(RectangleShape)
                ) {
                    AsyncImage(user.img, modifier = Modifier
                        .requiredSize(maxFriendsHeight)
                        .align(Alignment.TopCenter))
                }

            }

            // coworkers

            if (coworkers.isNotEmpty()) item(key = "coworkers", span = { GridItemSpan(maxLineSpan) }) {
                // Same alpha-driven fold as the friends header, but the turn is about the X axis,
                // so the header flips vertically.
                val alpha = animateFloatAsState(if (showCoworkers) 1f else .5f)

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .graphicsLayer(
                            alpha = alpha.value,
                            scaleX = alpha.value,
                            scaleY = alpha.value,
                            rotationX = 360f * (1f - alpha.value)
                        )) {
                    ChipsBox(listOf("Coworkers"), horizontal = 24.dp)

                    IconButton(
                        { showCoworkers = showCoworkers.not() },
                        modifier = Modifier.align(Alignment.CenterEnd)
                    ) {
                        // 270° points the same way as the -90° used in the friends header.
                        Icon(
                            Icons.Filled.ArrowForward,
                            null,
                            modifier = Modifier.rotate(if (showCoworkers) 90f else 270f)
                        )
                    }
                }
            }

            // Mirrors the friends cells: the height goes to 0dp for any user in friends and
            // otherwise follows maxCoworkersHeight.
            items(coworkers, key = { it.img }) { user ->
                val maxHeight by animateDpAsState(
                    if (friends.contains(user)) 0.dp else maxCoworkersHeight,
                    animationSpec = tween(easing = LinearOutSlowInEasing)
                )

                Box(
                    modifier = Modifier
                        .height(maxHeight)
                        .clip(RectangleShape)
                ) {
                    AsyncImage(user.img, modifier = Modifier
                        .requiredSize(maxCoworkersHeight)
                        .align(Alignment.TopCenter))
                }
            }
        }
    }
}

/**
 * Builds one row per user from ModelSwipeItem, handing it the editable user copy, four starting
 * friends and anchors at 0, 90 and -90.
 */
@Composable
fun ModelSwipes(key: String) {
    val userList = remember { users.toMutableStateList() }
    // Picks from the copy by position, so users needs at least 12 entries.
    val friendList = remember { mutableStateListOf(userList[2], userList[5], userList[9], userList[11]) }
    val anchors = remember { mapOf(0f to NORMAL, 90f to RIGHT, -90f to LEFT) }
    val listState = rememberLazyListState()

    if (key == "4yd7IZx1bz") {
        // ModelSwipeItem(...) yields a function that is called with the item scope and the user's
        // current index. indexOf scans the list, so every row costs one linear search.
        LazyColumn(
            modifier = Modifier.verticalScrollHelper(listState),
            state = listState,
            content = {
                items(userList, key = { it.id }) { user ->
                    ModelSwipeItem(userList, friendList, userList, anchors)(this, userList.indexOf(user))
                }
            }
        )
    }
}

/**
 * Splits a copy of the users into friends and coworkers, each group under a sticky header that
 * stays pinned while its rows scroll. Friend rows get anchors at 0 and 70, and coworker rows also
 * get -70. The opt-in is needed for stickyHeader.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ModelSwipeButtons(key: String) {
    val mutableUsers = remember { users.toMutableStateList() }
    val friends = remember { mutableStateListOf(mutableUsers[9], mutableUsers[11], mutableUsers[12]) }
    // Recomputed when either list changes; minus drops every user found in friends.
    val coworkers by remember { derivedStateOf { mutableUsers - friends } }

    // Maps swipe offsets to anchor states
    val friendAnchors = remember { mapOf(
        0f to NORMAL,    // Collapsed
        70f to RIGHT    // Expanded
    ) }

    // Anchors for swiping right and swiping left
    val coworkerAnchors = remember { mapOf(
        0f to NORMAL,    // Collapsed
        70f to RIGHT,   // Swiped right
        -70f to LEFT   // Swiped left
    ) }

    val listState = rememberLazyListState()
    // One coroutine scope tied to this composable is shared by all rows. Work launched from it is
    // cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    if(key == "J5nIXZ3TPD") {
        LazyColumn(Modifier.verticalScrollHelper(listState), listState) {
            // A header is added only while its group has users, so an empty group shows neither a
            // header nor rows.
            if (friends.isNotEmpty()) {
                stickyHeader("friends") {
                    modelSwipeButtonsFriendsHeader(friends)
                }
            }

            // Keys come from hashCode, so the users listed need distinct hash codes. The friends
            // list goes to the row builder both as the list and as the friends argument.
            items(friends, key = { it.hashCode() }) { user ->
                ModelSwipeButtonsItem(friends, friendAnchors, scope, friends)(this, friends.indexOf(user))
            }

            if (coworkers.isNotEmpty()) {
                stickyHeader("coworkers") {
                    modelSwipeButtonsCoworkersHeader(coworkers)
                }
            }

            // Coworker rows receive the full mutableUsers list as well as friends, together with
            // the three-anchor map.
            items(coworkers, key = { it.hashCode() }) { user ->
                modelSwipeButtonsCoworkerItem(user, mutableUsers, coworkerAnchors, scope, friends)
            }
        }
    }
}

/**
 * Emits a padded, circle-clipped photo followed by the text column straight into the caller's Row;
 * it adds no container of its own.
 */
@Composable
private fun UserDetails(user: User) {
    val painter = painterResource(user.photo)
    Image(painter = painter,
        contentDescription = null,
        modifier = Modifier
            .padding(10.dp)
            .clip(CircleShape)
    )
    UserDetailsInner(user)
}

/**
 * Fixed-height card body: the Row is 100dp tall, and the text column stretches over that height.
 */
@Composable
fun CardContent(item: User) = Row(Modifier.fillMaxWidth().height(100.dp)) { UserDetails(item) }

/**
 * The whole row is the click target and passes its own user to onClick.
 */
@Composable
fun UserListCardContent(onClick: (User) -> Unit, user: User) =
    Row(Modifier.fillMaxWidth().clickable { onClick(user) }) { UserDetails(user) }

// Функция для отображения контактной информации
@Composable
fun UserDetailsInner(user: User) {
    // fillMaxHeight with SpaceEvenly spreads the three texts and the divider evenly over the row's
    // height, which is 100dp inside CardContent.
    Column(modifier = Modifier
        .padding(10.dp)
        .fillMaxHeight(),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = user.surName, fontSize = 20.sp)
        Text(text = user.firstName + " " + user.lastName)
        Divider()
        Text(text = user.position, color = Color.Gray)
    }
}

/**
 * Places one card per user at a start position taken from offsets. Each card can be dragged freely
 * and, on release, lands on the nearest cell computed by snapToCell, clamped to 0..270 across and
 * 0..594 down.
 */
@Composable
fun ModelDragging(key: String) {
    // Start positions in pixels. Every x is a multiple of 45, every y a multiple of 54, and none
    // passes 270 or 594, so every start already lies on the snap grid. Entry i is read for the
    // i-th reversed user, so the list needs at least as many entries as users.
    val offsets = remember {
        listOf(
            180 to 270, 270 to 270,
            270 to 594, 180 to 594, 270 to 486,
            180 to 486, 90 to 486, 0 to 594, 0 to 432,
            0 to 108, 90 to 378, 90 to 216, 270 to 54,
            90 to 54, 180 to 54, 0 to 0
        ).map { IntOffset(it.first, it.second) }
    }
    when (key) {
        "TbI2Fp3GGB" -> {
            Box(modifier = Modifier.fillMaxSize()) {
                // Later children of a Box draw on top, so reversing makes the first user's card
                // the topmost one. That card takes the last offset, 0 to 0.
                users.reversed().forEachIndexed { i, item ->
                    val offset = remember { mutableStateOf(offsets[i]) }
                    // The offset lambda reads the state during placement, so a drag moves the card
                    // without recomposing it. pointerInput keyed on Unit keeps one gesture
                    // detector for the card's lifetime, which works because the offset state
                    // object never changes. The chain ends in ui's ElevatedCard extension, which
                    // receives the finished modifier.
                    Modifier.offset { offset.value }
                        .pointerInput(Unit) {
                            // onDrag consumes each change and adds its delta rounded to whole
                            // pixels; onDragEnd passes the final position through snapToCell on
                            // both axes.
                            detectDragGestures(
                                onDragEnd = modelDraggingOnDragEnd(offset),
                                onDrag = modelDraggingOnDrag(offset)
                            )
                        }
                        .ElevatedCard(
                            elevation = CardDefaults.elevatedCardElevation(defaultElevation = 5.dp)
                        ) {
                            // 90dp-wide column: the photo gets rounded corners, and the position
                            // text uses a line height equal to its font size so it stays compact.
                            Column(
                                modifier = Modifier.width(90.dp).padding(5.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Image(
                                    painter = painterResource(item.photo),
                                    contentDescription = "",
                                    modifier = Modifier.clip(RoundedCornerShape(10.dp))
                                )
                                Text(
                                    text = item.position,
                                    modifier = Modifier.padding(top = 5.dp),
                                    fontSize = 10.sp,
                                    textAlign = TextAlign.Center,
                                    lineHeight = 10.sp
                                )
                            }
                        }
                }
            }
        }
    }
}

/**
 * Rounds x to the nearest multiple of cell, then clamps the result to 0..maximum. With cell 45, x
 * = 100 gives 2.22, rounded to 2, so 90; x = -30 gives -0.67, rounded to -1, and -45 is raised to
 * 0. With cell 54 and maximum 594, y = 650 gives 12.04, so 648, lowered to 594. A tie such as 22.5
 * rounds up to 45.
 */
private fun snapToCell(x: Int, maximum: Int, cell: Int = 45) =
    min(max((x / cell.toFloat()).roundToInt() * cell, 0), maximum)

// The card follows the pointer
private fun modelDraggingOnDrag(offset: MutableState<IntOffset>): (PointerInputChange, Offset) -> Unit = { change, amount ->
    change.consume()
    offset.value += IntOffset(amount.x.roundToInt(), amount.y.roundToInt())
}

// The card is left on the nearest cell of the starting layout: 45 px across, 54 px down
private fun modelDraggingOnDragEnd(offset: MutableState<IntOffset>): () -> Unit = {
    offset.value = IntOffset(snapToCell(offset.value.x, 270), snapToCell(offset.value.y, 594, 54))
}

/**
 * Draws each user as a text row in the order held by orders, where orders[i] is the slot of user
 * i. Dragging a row vertically and releasing it swaps its slot with the slot of the row it lands
 * on.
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
        // Pairs each user with its slot and sorts by slot. orders starts as 0..size-1 and is only
        // changed by swaps, so it stays a permutation and every user appears exactly once.
        derivedStateOf { users.mapIndexed { i, user -> orders[i] to user }.sortedBy { it.first }.map { it.second } }
    }

    if (key == "QAL4ezxGNc") {
        LazyColumn {
            // ModelItemsOrderStickyHeader(orders) yields a function that is called with the item
            // scope.
            stickyHeader(key = "header") { ModelItemsOrderStickyHeader(orders)(this) }

            // Rows are keyed by user.index, and orders is read at user.index, so each user's index
            // must equal its position in users, the same position mapIndexed pairs with orders.
            items(
                sorted,
                key = { user -> user.index },
            ) { user ->
                // Vertical drag distance of this row while it is being moved
                var offset by remember { mutableStateOf(0f) }
                // While dragging, offset only shifts where the row is drawn. On release the row
                // moves offset/45 slots, rounded and clamped to the list: slot 2 dragged 100px
                // down gives 2 + 2 = 4, and the user in slot 4 takes slot 2. If the target is its
                // own slot, both writes store the same value. offset then returns to 0, so the row
                // draws at its new sorted place.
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

// The ModelStaggered screen keeps the message, colour and user lists and the edit state,
// and draws a staggered grid of the messages with the user and colour editors.
@Composable
fun ModelStaggered(key: String) {
    // derivedStateOf here reads no state, so it computes once and keeps returning the same list.
    // This local users hides the shared users list within this function, while UserList still
    // draws the shared one.
    val messages by remember { derivedStateOf { mutableStateListOf<String>() } }
    val colors by remember { derivedStateOf { mutableStateListOf<Color>() } }
    val users by remember { derivedStateOf { mutableStateListOf<User>() } }
    val state: LazyStaggeredGridState = rememberLazyStaggeredGridState()
    // -1 means the editor is closed; any other value is the message index being edited.
    var showUser by remember { mutableStateOf(-1) }
    var showColor by remember { mutableStateOf(-1) }
    // Back handlers are active only while an editor is open, and they close it by restoring -1.
    pushBackHandler(showUser >= 0) { showUser = -1 }
    pushBackHandler(showColor >= 0) { showColor = -1 }
    when (key) {
        "V5SQ4IpH66" -> {
            Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(3),
                    modifier = Modifier.verticalScrollHelper(state),
                    state = state,
                    content = {
                        itemsIndexed(messages, key = { index, _ -> index }) { idx, message ->
                            var drop by remember { mutableStateOf(false) }
                            // drop is remembered per grid item and toggled by a tap. Items are
                            // keyed by index, so this state stays with a position, not with a
                            // message's text.
                            Column(Modifier.clickable { drop = !drop }) {
                                BasicText(message)
                                if (drop) {
                                    // Tapping the user line opens the user picker for this index,
                                    // and tapping the repeated message opens the colour editor for
                                    // it.
                                    BasicText(
                                        users.getOrNull(idx)?.toString() ?: "",
                                        Modifier.clickable { showUser = idx },
                                    )
                                    BasicText(messages[idx], Modifier.clickable { showColor = idx })
                                }
                            }
                        }
                    },
                )
                // A picked user replaces the entry at showUser: removing and then inserting at the
                // same index keeps the list's length and order, so showUser must name an existing
                // entry. The picker then closes.
                UserList(showUser >= 0) { user ->
                    users.removeAt(showUser)
                    users.add(showUser, user)
                    showUser = -1
                }
                // Unspecified means no colour is stored at this index, and ColorEdit then keeps
                // its current slider values.
                val currentColor = colors.getOrNull(showColor) ?: Color.Unspecified
                // Same replace-at-index step for colors. It runs for the colour from the round
                // button and also for the unchanged one returned by tapping the backdrop.
                ColorEdit(showColor >= 0, currentColor) { color ->
                    colors.removeAt(showColor)
                    colors.add(showColor, color)
                    showColor = -1
                }
            }
        }
    }
}

// Lays out the users in a column and slides each card in and out,
// staggering the start of each animation by the user's index.
@Composable
private fun UserList(show: Boolean, onClick: (User) -> Unit) {
  Column(
    modifier = Modifier.padding(10.dp).fillMaxSize(),
    verticalArrangement = Arrangement.SpaceEvenly,
    horizontalAlignment = Alignment.Start,
  ) {
    // Each card waits index × 50 ms before its 750 ms slide, so the card at index 3 starts 150 ms
    // after the first. The same spec drives both entry and exit.
    users.forEachIndexed { index, user ->
      val tweenSpec =
        tween<IntOffset>(
          durationMillis = 750,
          delayMillis = index * 50,
        )
      // Both slides use the card's full height as the offset, so cards rise in from below and sink
      // back down.
      AnimatedVisibility(
        visible = show,
        // This is how we can alter the Composable animated content
        // Note: turning this off will remove the entire contents out of
        // the [Column]
        enter =
          slideInVertically(
            animationSpec = tweenSpec,
            initialOffsetY = { fullHeight -> fullHeight },
          ),
        exit =
          slideOutVertically(
            animationSpec = tweenSpec,
            targetOffsetY = { fullHeight -> fullHeight },
          ),
      ) {

        // Tapping anywhere on the card's row reports this user through onClick.
        ElevatedCard(
          modifier = Modifier.fillMaxWidth(),
        ) {
          UserListCardContent(
            onClick = onClick,
            user = user,
          )
        }
      }
    }
  }
}

/**red green and blue sliders */
@Composable
private fun BoxScope.ColorEdit(show: Boolean, current: Color, onClick: (Color) -> Unit) {
    // Channel values lie in 0..1, the Slider's default range and the range Color accepts for float
    // channels; they start at black.
    var red by remember { mutableStateOf(.0f) }
    var green by remember { mutableStateOf(.0f) }
    var blue by remember { mutableStateOf(.0f) }
    // Rebuilt whenever any slider moves; the round button commits this value.
    val color: Color by remember {
        derivedStateOf {
            Color(
                red = red,
                green = green,
                blue = blue
            )
        }
    }
    // Reloads the sliders each time the incoming colour changes. An Unspecified colour leaves the
    // last slider values in place.
    LaunchedEffect(current) {
        if (current != Color.Unspecified) {
            red = current.red
            green = current.green
            blue = current.blue
        }
    }
    // The tinted full-size layer is the backdrop. Tapping it returns current, so the caller stores
    // the colour unchanged and closes the editor.
    AnimatedVisibility(
        visible = show,
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x80808080))
            .clickable {
                onClick(current)
            },
        enter = fadeIn(),
        exit = fadeOut(),
    ) {

        // aspectRatio(1f) makes the area square, so the three rotated slider boxes share one
        // centre and form an even triangle around the button. The BoxScope receiver provides the
        // align modifier used here.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .aspectRatio(1f)
                .align(Alignment.Center),
        ) {

            // Declared first, so the sliders that follow draw on top of it. It has no content and
            // only commits the mixed colour.
            FloatingActionButton(
                modifier = Modifier
                    .fillMaxSize(0.5f)
                    .align(Alignment.Center),
                onClick = { onClick(color) },
            ) {
            }

            // Each slider sits on the bottom edge of a box 70% of the square's size. This box is
            // unrotated, and the next two are turned 120° and -120°, placing the three tracks on
            // the sides of a triangle.
            Box(
                modifier = Modifier
                    .fillMaxSize(0.7f)
                    .align(Alignment.Center),
            ) {
                Slider(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter),
                    value = red,
                    onValueChange = { red = it },
                    colors = SliderDefaults.colors(
                        thumbColor = Color.Red,
                        activeTrackColor = Color.Red
                    ),
                )
            }

            // Green track: the same bottom edge turned 120° about the shared centre.
            Box(
                modifier = Modifier
                    .fillMaxSize(0.7f)
                    .align(Alignment.Center)
                    .rotate(120f),
            ) {
                Slider(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter),
                    value = green,
                    onValueChange = { green = it },
                    colors = SliderDefaults.colors(
                        thumbColor = Color.Green,
                        activeTrackColor = Color.Green
                    ),
                )
            }

            // Blue track: turned -120°, closing the triangle.
            Box(
                modifier = Modifier
                    .fillMaxSize(0.7f)
                    .align(Alignment.Center)
                    .rotate(-120f),
            ) {
                Slider(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter),
                    value = blue,
                    onValueChange = { blue = it },
                    colors = SliderDefaults.colors(
                        thumbColor = Color.Blue,
                        activeTrackColor = Color.Blue
                    ),
                )
            }
        }
    }
}
