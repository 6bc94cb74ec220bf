package lessons

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import ui.LazyColumn
import ui.verticalScrollHelper

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ModelSwipeButtons(key: String) {
    // Copied once on first composition; later changes to users are not seen here.
    val mutableUsers = remember { users.toMutableStateList() }
    // Needs at least 13 users, or indexing throws on first composition.
    val friends = remember { mutableStateListOf(mutableUsers[9], mutableUsers[11], mutableUsers[12]) }
    // Recomputed whenever either list changes; removes every user equal to a friend, so the two
    // sections never share a user.
    val coworkers by remember { derivedStateOf { mutableUsers - friends } }

    // Maps swipe offsets to anchor states
    val friendAnchors = remember { mapOf(
        0f to 0,    // Collapsed
        70f to 1    // Expanded
    ) }

    // Anchors for swiping right and swiping left
    val coworkerAnchors = remember { mapOf(
        0f to 0,    // Collapsed
        70f to 1,   // Swiped right
        -70f to 2   // Swiped left
    ) }

    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    if(key == "J5nIXZ3TPD") {
        // The same listState drives both the scroll helper and the list, keeping them in step.
        LazyColumn(Modifier.verticalScrollHelper(listState), listState) {
            if (friends.isNotEmpty()) {
                stickyHeader("friends") {
                    modelSwipeButtonsFriendsHeader(friends)
                }
            }

            // Lazy keys must be unique, so each user may appear only once.
            items(friends, key = { it.hashCode() }) { user ->
                modelSwipeButtonsFriendItem(user, friends, friendAnchors, scope)
            }

            if (coworkers.isNotEmpty()) {
                stickyHeader("coworkers") {
                    modelSwipeButtonsCoworkersHeader(coworkers)
                }
            }

            items(coworkers, key = { it.hashCode() }) { user ->
                // Use the defined mutableUsers, friends, and coworkers lists
                modelSwipeButtonsCoworkerItem(user, mutableUsers, coworkerAnchors, scope, friends)
            }
        }
    }
}
