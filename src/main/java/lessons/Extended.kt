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

const val NORMAL = 0
const val RIGHT = 1
const val LEFT = 2

@Composable
fun ModelFriends(key: String) {
    // users must hold at least 13 entries, or this indexing throws.
    val friends = remember { mutableStateListOf(users[9], users[11], users[12]) }
    // Recomputed when friends changes; minus removes entries by equality.
    val coworkers by remember { derivedStateOf { users.minus(friends) } }
    var showFriends by remember { mutableStateOf(true) }
    var showCoworkers by remember { mutableStateOf(true) }
    // Both the cell height and the image size follow this value, so hiding a section animates its
    // cells from 150dp down to 0dp.
    val maxFriendsHeight by animateDpAsState(if (showFriends) 150.dp else 0.dp)
    val maxCoworkersHeight by animateDpAsState(if (showCoworkers) 150.dp else 0.dp)

    // The grid is only shown for this lesson key
    if (key == "uqDZB0KNdH") {
        // Three columns; each header spans maxLineSpan to take a full row.
        LazyVerticalGrid(GridCells.Fixed(3)) {

            // friends

            if (friends.isNotEmpty()) item(key = "friends", span = { GridItemSpan(maxLineSpan) }) {
                // One value drives fade, scale and spin together: at 0.5 the header is half
                // opaque, half size and turned 180 degrees.
                val alpha = animateFloatAsState(if (showFriends) 1f else 0f)

                Box(modifier = Modifier
                    .fillMaxWidth()
                    .graphicsLayer(
                        alpha = alpha.value,
                        scaleX = alpha.value,
                        scaleY = alpha.value,
                        rotationY = 360f * (1f - alpha.value)
                    )) {
                    ChipsBox(listOf("Friends"), horizontal = 24.dp)

                    IconButton(
                        { showFriends = showFriends.not() },
                        modifier = Modifier.align(Alignment.CenterEnd)
                    ) {
                        Icon(
                            Icons.Filled.ArrowForward,
                            null,
                            modifier = Modifier.rotate(if (showFriends) 90f else -90f)
                        )
                    }
                }
            }

            // Keys must be unique across the whole grid, so two users sharing an img would make
            // the grid throw; friends and coworkers never overlap because coworkers is users minus
            // friends.
            items(friends, key = { it.img }) { user ->
                val maxHeight by animateDpAsState(
                    if (friends.contains(user)) maxFriendsHeight else 0.dp,
                    animationSpec = tween(easing = LinearOutSlowInEasing)
                )

                // The animated height shrinks the cell while the clip hides the image overflow,
                // giving a collapse effect.
                Box(
                    modifier = Modifier
                        .height(maxHeight)
                        .clip(RectangleShape)
                ) {
                    // requiredSize keeps the image at full size while the box shrinks, so it is
                    // cropped from the top down rather than scaled.
                    AsyncImage(user.img, modifier = Modifier
                        .requiredSize(maxFriendsHeight)
                        .align(Alignment.TopCenter))
                }

            }

            // coworkers

            if (coworkers.isNotEmpty()) item(key = "coworkers", span = { GridItemSpan(maxLineSpan) }) {
                val alpha = animateFloatAsState(if (showCoworkers) 1f else 0f)

                // The top padding separates this header from the friends cells above it.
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
                        Icon(
                            Icons.Filled.ArrowForward,
                            null,
                            modifier = Modifier.rotate(if (showCoworkers) 90f else 270f)
                        )
                    }
                }
            }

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
