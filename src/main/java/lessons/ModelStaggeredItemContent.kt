/*
 * Draws one cell of a lazy staggered grid as a card that opens a dropdown menu when tapped. Each
 * call reads the text at its index from items and a first name at the same index from users, and
 * keeps its own remembered open flag. The click sets that flag, dismissal clears it, and the menu
 * body receives it along with the edit states, messages, index and item.
 */
package lessons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.ElevatedCard

internal class ModelStaggeredItemContent(
    private val items: List<String>,
    private val users: State<SnapshotStateList<User>>,
    private val editColor: MutableState<Int>,
    private val editUser: MutableState<Int>,
    private val messages: State<SnapshotStateList<String>>
) : @Composable (LazyStaggeredGridItemScope, Int) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyStaggeredGridItemScope, index: Int) {
        val item = items[index]
        // Remembered per cell, so each card's menu opens and closes on its own.
        val drop = remember { mutableStateOf(false) }

        ElevatedCard(modifier = Modifier.padding(5.dp)) {
            Column(
                modifier = Modifier
                    .clickable(onClick = remember(drop) { { drop.value = true } })
                    .padding(10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(item, fontSize = 14.sp)
                Divider(modifier = Modifier.padding(5.dp))
                // users is read with the grid index, so it must hold at least as many entries as
                // items.
                Text(
                    modifier = Modifier
                        .align(Alignment.End),
                    text = users.value[index].firstName,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Italic
                )
            }

            DropdownMenu(
                expanded = drop.value,
                onDismissRequest = remember(drop) { { drop.value = false } }
            ) {
                ModelStaggeredDropdownContent(drop, editColor, index, editUser, messages, item)
            }
        }
    }
}
