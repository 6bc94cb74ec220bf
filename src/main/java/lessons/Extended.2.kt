package lessons

import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import ui.LazyColumn
import ui.verticalScrollHelper

@Composable
fun ModelSwipes(key: String) {
    // Built once and kept across recompositions, so later changes to users do not show here.
    val userList = remember { users.toMutableStateList() }
    // Needs userList to hold at least 12 entries; a shorter users list throws on first
    // composition.
    val friendList = remember { mutableStateListOf(userList[2], userList[5], userList[9], userList[11]) }
    val anchors = remember { mapOf(0f to 0, 90f to 1, -90f to 2) }
    val listState = rememberLazyListState()

    if (key == "4yd7IZx1bz") {
        LazyColumn(
            modifier = Modifier.verticalScrollHelper(listState),
            state = listState,
            content = {
                items(userList, key = { it.id }) { user ->
                }
            }
        )
    }
}
