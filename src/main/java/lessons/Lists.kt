/*
 * Draws a set of list, grid and pager examples, each a composable that draws nothing unless its
 * key argument equals the one constant string it checks. The simple examples loop over the shared
 * collections colors, icons, fruits and users, either inside scrolling Columns or inside the lazy
 * lists, grids and pager from the ui package. UserDetails is shared by ModelUsers and
 * ModelUserList to draw a photo beside a user's name and position. ModelChat, ModelReviews and
 * ModelUserList create their remembered state and start their effects before the key check, so
 * that state and those effects exist even when the key does not match and nothing is drawn.
 */
package lessons

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlin.math.roundToInt
import ui.AnimatedVisibility
import ui.ElevatedCard
import ui.HorizontalPager
import ui.LazyColumn
import ui.LazyHorizontalGrid
import ui.LazyRow
import ui.LazyVerticalGrid
import ui.verticalScroll

/**
 * Each entry of colors is used as a pair: the first part is the text shown and the second is its
 * color. The Column has no scroll modifier, so entries that fall below the visible area cannot be
 * scrolled into view.
 */
@Composable
fun ModelSimple(key: String) {
    if (key == "ZP2gxhDeb0") {
        Column {
            for (color in colors) {
                Text(color.first, color = color.second)
            }
        }
    }
}

/**
 * Each colors pair is destructured into name and color. Every entry, including the last, gets 8dp
 * of padding and a Divider below it.
 */
@Composable
fun ModelPadding(key: String) {
    if (key == "TM8eM7YrdW") {
        Column {
            for ((name, color) in colors) {
                Text(name, modifier = Modifier.padding(8.dp), color = color)
                Divider()
            }
        }
    }
}

/**
 * Each icons entry is destructured into an icon and its label, drawn side by side.
 * rememberScrollState keeps the scroll position across recompositions. The icon is given a null
 * content description.
 */
@Composable
fun ModelRows(key: String) {
    if (key == "2IjPkdJm2t") {
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            for ((icon, text) in icons) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(icon, null)
                    Text(text, modifier = Modifier.padding(8.dp))
                }
                Divider()
            }
        }
    }
}

/**
 * The first part of each fruits pair is a drawable resource id passed to painterResource. Each
 * entry sits in a full-width Column, so the image and its caption are centred, and the Divider
 * between entries is inset by 8dp.
 */
@Composable
fun ModelColumns(key: String) {
    if (key == "rtrP5V0G3z") {
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            for ((icon, text) in fruits) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(painterResource(icon), null)
                    Text(text)
                }
                Divider(modifier = Modifier.padding(8.dp))
            }
        }
    }
}

/**
 * The fruits are drawn here inside elevated cards. A card is only as wide as its content, so the
 * outer Column's horizontal alignment is what centres it.
 */
@Composable
fun ModelCards(key: String) {
    if (key == "cte22S7CqF") {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            for ((icon, text) in fruits) {
                ElevatedCard(Modifier.padding(8.dp)) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Image(painterResource(icon), null)
                        Text(text, modifier = Modifier.padding(bottom = 8.dp))
                    }
                }
            }
        }
    }
}

/**
 * Each card's Row has a fixed height of 100dp. fillMaxHeight inside UserDetails resolves against
 * that height, so SpaceEvenly spreads the text lines over the full 100dp. The empty clickable
 * gives click feedback without any action.
 */
@Composable
fun ModelUsers(key: String) {
    if (key == "Ucf3elw4ig") {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            for (user in users) {
                ElevatedCard(Modifier.padding(5.dp)) {
                    Row(
                        Modifier
                            .height(100.dp)
                            .fillMaxWidth()
                            .clickable { }
                    ) {
                        UserDetails(user)
                    }
                }
            }
        }
    }
}

/**
 * Emits an image and a column with no container of its own, so the caller decides how they are
 * placed; both callers wrap it in a Row. The first line shows surName, the second shows firstName
 * and lastName joined by a space, then a divider and the position in gray.
 */
@Composable
private fun UserDetails(user: User) {
    Image(
        painterResource(user.photo), null,
        modifier = Modifier
            .padding(10.dp)
            .clip(CircleShape)
    )
    Column(
        modifier = Modifier
            .padding(10.dp)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.SpaceEvenly
    ) {
        Text(user.surName)
        Text(user.firstName + " " + user.lastName)
        Divider()
        Text(user.position, color = Color.Gray)
    }
}

/**
 * items(100) produces the indices 0 to 99, so the labels run from "Item 0" to "Item 99".
 */
@Composable
fun ModelLongList(key: String) {
    if (key == "aDFBVn8KUL") {
        LazyColumn(horizontalAlignment = Alignment.CenterHorizontally) {
            items(100) { Text("Item $it") }
        }
    }
}

@Composable
fun ModelLongRow(key: String) {
    // The if has no braces, so it governs only the LazyRow call.
    if (key == "8bLU334nFB")
        LazyRow {
            items(100) { Text("Item $it") }
        }
}

@Composable
fun ModelPager(key: String) {
    // The Box is emitted whatever the key is, so a key that does not match still leaves an empty
    // Box. The page count lambda reads fruits.size, and each page index from 0 to size - 1 selects
    // the fruits entry whose image it shows.
    Box {
        if (key == "I4qkQUr4dN")
            HorizontalPager(rememberPagerState { fruits.size }) { page ->
                Image(painterResource(fruits[page].first), null)
            }
    }
}

@Composable
fun ModelVGrid(key: String) {
    if (key == "g6dbIcNxDs") {
        // GridCells.Fixed(3) gives three columns. The 100 items fill 34 rows, and the last row
        // holds only "Item 99", since 100 = 33 × 3 + 1.
        LazyVerticalGrid(GridCells.Fixed(3)) {
            items(100) { Text("Item $it") }
        }
    }
}

@Composable
fun ModelHGrid(key: String) {
    if (key == "C0l15R6D9A") {
        // Here the three cells run along rows, so the items fill column by column and 100 items
        // make 34 columns that scroll sideways.
        LazyHorizontalGrid(GridCells.Fixed(3)) {
            items(100) { Text("Item $it") }
        }
    }
}

@Composable
fun ModelChat(key: String) {
    // remember keeps the same flow across recompositions, so rave() is called once and collection
    // is not restarted. collectAsState shows an empty list until the flow first emits.
    val flow = remember { rave() }
    val chat by flow.collectAsState(listOf())
    val state = rememberLazyListState()
    // Keep the newest message in view
    LaunchedEffect(chat.size) { state.animateScrollToItem(chat.size) }
    if (key == "dBLuDgHa5f") {
        LazyColumn(state = state) {
            // Each chat entry is destructured into a user and a message. The user supplies the
            // avatar photo, and the message is drawn beside it.
            items(chat) { (user, message) ->
                ElevatedCard(
                    Modifier
                        .padding(vertical = 5.dp)
                        .fillMaxWidth()
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // clip comes before padding in the chain, so the circle is cut from bounds
                        // that include the 10dp start padding.
                        Image(
                            painterResource(user.photo),
                            null,
                            modifier = Modifier
                                .clip(CircleShape)
                                .padding(start = 10.dp)
                        )
                        Text(
                            message,
                            modifier = Modifier.padding(10.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows users in a three-column grid. Tapping a card fades that card out and shows an overlay card
 * at the tapped card's y offset, with the full name, photo, a random review and the user's grid
 * index. Each card's y is recorded on layout by onGloballyPositioned, the click copies it into
 * top, and the overlay is offset by top.
 */
@Composable
fun ModelReviews(key: String) {
    // The overlay card is shown exactly while open is non-null. index, top and lastY describe where
    // the opened user came from.
    var open by remember { mutableStateOf<User?>(null) }
    var index by remember { mutableStateOf(0) }
    var top by remember { mutableStateOf(0f) }
    var lastY by remember { mutableStateOf(0f) }
    // Open the first user after a short delay when nothing is selected
    LaunchedEffect(open) {
        // The effect restarts each time open changes but acts only when open is null. On the first
        // composition it waits 300ms, then opens users.first() with index 0 and top equal to
        // lastY, which is still 0.
        if (open == null) {
            delay(300)
            open = users.first()
            index = 0
            // lastY holds the y of the last clicked card, or 0 if no card was ever clicked. A reopen
            // after clearing therefore lands where the last tap was.
            top = lastY
        }
    }
    if (key == "izBEpOdQOa") {
        Box {
            LazyVerticalGrid(GridCells.Fixed(3)) {
                itemsIndexed(users) { i, user ->
                    var y by remember { mutableStateOf(0f) }
                    // !== compares references, so only the exact object held in open fades to 0.
                    // animateFloatAsState animates between 1 and 0 rather than jumping.
                    val alpha by animateFloatAsState(if (user !== open) 1f else 0f)
                    ElevatedCard(
                        modifier = Modifier
                            .padding(5.dp)
                            .onGloballyPositioned { coordinates ->
                                y = coordinates.positionInParent().y
                            }
                            .clickable {
                                // All four writes happen in the same click handler. top and lastY
                                // both receive the card's y, so a later auto-open also lands at
                                // this position.
                                open = user
                                index = i
                                top = y
                                lastY = y
                            }
                            .alpha(alpha)
                    ) {
                        Row {
                            Image(
                                painterResource(user.photo),
                                null,
                                modifier = Modifier
                                    .clip(CircleShape)
                                    .padding(20.dp, 20.dp, 10.dp, 20.dp)
                            )
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // The label is the first name plus the surname's first letter; for
                                // example, firstName "Ann" and surName "Lee" give "Ann L.".
                                // first() throws on an empty surName, so every surname must be
                                // non-empty.
                                Text(
                                    "${user.firstName} ${user.surName.first()}.",
                                    modifier = Modifier.padding(5.dp)
                                )
                            }
                        }
                    }
                }
            }
            // The offset lambda reads top during layout and rounds it to whole pixels; for
            // example, top = 237.6 gives an offset of 238 px downward.
            AnimatedVisibility(
                open != null, modifier = Modifier
                    .offset { IntOffset(0, top.roundToInt()) }
            ) {
                ElevatedCard(
                    Modifier
                        .padding(5.dp)
                        .fillMaxWidth()
                ) {
                    Row {
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxSize()
                        ) {
                            // The full name is built in the order firstName, surName, lastName.
                            Text(
                                open!!.firstName + " " + open!!.surName + " " + open!!.lastName,
                                fontWeight = FontWeight.ExtraBold,
                                modifier = Modifier.padding(10.dp)
                            )
                            Row {
                                Image(
                                    painterResource(open!!.photo),
                                    null,
                                    modifier = Modifier
                                        .clip(CircleShape)
                                        .size(50.dp)
                                        .padding(top = 5.dp)
                                )
                                // random() picks again each time this block recomposes, so the
                                // review shown can change while the card stays open. It throws if
                                // reviews is empty. Each review is destructured into an avatar,
                                // the review text and a date.
                                open!!.reviews.random().let { (avatar, review, date) ->
                                    Box(
                                        Modifier
                                            .clip(CircleShape)
                                            .size(45.dp)
                                            .padding(top = 5.dp)
                                    ) {
                                        Image(
                                            painterResource(avatar), null,
                                            modifier = Modifier
                                                .fillMaxHeight()
                                                .fillMaxWidth()
                                        )
                                        // Box stacks its children, so this yellow circular row is
                                        // drawn over the avatar image and fills the same 45dp
                                        // circle.
                                        Row(
                                            modifier = Modifier
                                                .background(
                                                    Color.Yellow,
                                                    CircleShape
                                                )
                                                .fillMaxHeight()
                                                .fillMaxWidth(),
                                            horizontalArrangement = Arrangement.SpaceEvenly,
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Icon(
                                                Icons.Outlined.Star, null,
                                                Modifier.size(15.dp)
                                            )
                                            // The number beside the star is index, the grid
                                            // position of the opened user. For the automatically
                                            // opened first user it is 0.
                                            Text(
                                                index.toString(),
                                                fontSize = 17.sp,
                                                style = TextStyle(fontFamily = FontFamily.Default)
                                            )
                                        }
                                    }
                                    Column {
                                        Text(review, Modifier.padding(start = 5.dp))
                                        Box(Modifier.fillMaxWidth()) {
                                            // The full-width Box lets the date align to its end
                                            // edge, with 25dp of start padding and 10dp of top
                                            // padding.
                                            Text(
                                                date,
                                                modifier = Modifier
                                                    .align(Alignment.CenterEnd)
                                                    .padding(
                                                        25.dp,
                                                        10.dp,
                                                        0.dp,
                                                        0.dp
                                                    )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun ModelUserList(key: String) {
    val userList = remember {
        // The slice takes indices 0, 3 and 5 through 15, which is 13 users. users must therefore
        // have at least 16 entries, or slice throws. toMutableStateList makes removals recompose
        // the list.
        users.slice((0..0) + 3 + (5..15)).toMutableStateList()
    }
    var edit by remember { mutableStateOf<User?>(null) }
    // Whenever edit is null, it selects the first remaining user. firstOrNull returns null on an
    // empty list, which leaves nothing selected.
    LaunchedEffect(edit) {
        if (edit == null) edit = userList.firstOrNull()
    }
    if (key == "0hTWFsZ0TA") {
        LazyColumn {
            item {
                Text("Users", modifier = Modifier.padding(8.dp))
            }
            // Rows are keyed by photo, so after a removal each row's remembered state stays with
            // its own user. This relies on the photos being distinct among the listed users.
            items(userList, key = { it.photo }) { user ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(100.dp)
                        .clickable { edit = user },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The weight leaves room for Delete: the divider in the details fills the width
                    Row(Modifier.weight(1f)) { UserDetails(user) }
                    // The Delete button appears only on the row whose user equals edit. The
                    // comparison uses ==, unlike the reference check in ModelReviews.
                    if (edit == user) {
                        // remove deletes the first element equal to user. The state list then
                        // recomposes the LazyColumn without that row.
                        TextButton(onClick = { userList.remove(user) }) {
                            Text("Delete")
                        }
                    }
                }
            }
        }
    }
}
