/*
 * Fills a dropdown menu column with three actions for one list entry: two of them close the menu
 * by setting the shared drop flag to false and store this entry's index into an edit state the
 * caller watches, a middle item does nothing, and a last item deletes the entry's text from the
 * shared message list. The caller owns every state passed in and reacts to the changes.
 */
package lessons

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList

@Composable
internal fun ColumnScope.ModelStaggeredDropdownContent(
    drop: MutableState<Boolean>, editColor: MutableState<Int>,
    index: Int, editUser: MutableState<Int>, messages: State<SnapshotStateList<String>>,
    item: String
) {
    // Keyed on drop, editColor and index, so the same lambda is reused across recompositions until
    // one of them changes; a new index gives a new lambda that writes the new value.
    val onClickColor = remember(drop, editColor, index) {
        {
            drop.value = false
            editColor.value = index
        }
    }
    DropdownMenuItem(
        text = {
            Text(text = "Edit Color")
        },
        onClick = onClickColor,
        leadingIcon = {
            Icon(
                imageVector = Icons.Outlined.Edit,
                contentDescription = null,
            )
        }
    )
    // The empty handler means tapping this item changes no state, and the menu stays open.
    DropdownMenuItem(
        text = {
            Text(text = "Local Action (not enabled")
        },
        onClick = {},
        leadingIcon = {
            Icon(
                imageVector = Icons.Default.LocationOn,
                contentDescription = null,
            )
        }
    )
    // Same pattern as the color handler, but it writes to editUser; for index 3, clicking sets
    // drop to false and editUser to 3.
    val onClickUser = remember(drop, editUser, index) {
        {
            drop.value = false
            editUser.value = index
        }
    }
    DropdownMenuItem(
        text = {
            Text(text = "Edit user")
        },
        onClick = onClickUser,
        leadingIcon = {
            Icon(
                imageVector = Icons.Default.Person,
                contentDescription = null,
            )
        }
    )
    Divider()
    // Unlike the edit handlers, this one leaves drop unchanged.
    val onClickClear: () -> Unit = remember(messages, item) {
        {
            // SnapshotStateList.remove deletes only the first element equal to item, so one
            // duplicate stays behind, and if no element matches the list is unchanged.
            messages.value.remove(item)
        }
    }
    DropdownMenuItem(
        text = {
            Text(text = "Clear Message")
        },
        onClick = onClickClear,
        leadingIcon = {
            Icon(
                imageVector = Icons.Default.Clear,
                contentDescription = null,
            )
        }
    )
}
