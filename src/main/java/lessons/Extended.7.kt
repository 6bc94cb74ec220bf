package lessons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ui.pushBackHandler
import ui.verticalScrollHelper

// The ModelStaggered screen keeps the message, colour and user lists and the edit state,
// and draws a staggered grid of the messages with the user and colour editors.
@Composable
fun ModelStaggered(key: String) {
    // The list is created once and kept across recompositions; its own adds and removes trigger
    // redraws.
    val messages by remember { derivedStateOf { mutableStateListOf<String>() } }
    val colors by remember { derivedStateOf { mutableStateListOf<Color>() } }
    val users by remember { derivedStateOf { mutableStateListOf<User>() } }
    val state: LazyStaggeredGridState = rememberLazyStaggeredGridState()
    // -1 means no editor is open; an index of 0 or more names the grid item being edited.
    var showUser by remember { mutableStateOf(-1) }
    var showColor by remember { mutableStateOf(-1) }
    // While an editor is open, back closes it instead of leaving the screen.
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
                            // Items are keyed by index, so each item's expanded state stays with
                            // its grid position, not its message.
                            Column(Modifier.clickable { drop = !drop }) {
                                BasicText(message)
                                if (drop) {
                                    // users may be shorter than messages; a missing user shows as
                                    // empty text.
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
                // Removing and re-inserting at the same index keeps users aligned with messages by
                // position.
                UserList(showUser >= 0) { user ->
                    users.removeAt(showUser)
                    users.add(showUser, user)
                    showUser = -1
                }
                // With no colour at this index, or no editor open, the editor starts from
                // Color.Unspecified.
                val currentColor = colors.getOrNull(showColor) ?: Color.Unspecified
                ColorEdit(showColor >= 0, currentColor) { color ->
                    colors.removeAt(showColor)
                    colors.add(showColor, color)
                    showColor = -1
                }
            }
        }
    }
}
