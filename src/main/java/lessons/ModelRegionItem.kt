/*
 * Draws one region entry for a lazy list: the region's name next to a delete button, with a
 * divider below. It also animates the entry when its position changes. The entry is looked up by
 * index in items, while deletion goes to the snapshot list held in regions. Removing from that
 * list is what can change the entries on screen.
 */
package lessons

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ModelRegionItem(
    private val items: List<ModelAddressApi.Region>,
    private val regions: State<SnapshotStateList<ModelAddressApi.Region>>
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        // The index must fall within items, and items need not be the same list as regions.value.
        val region = items[index]

        with(item) {
            Column(modifier = Modifier.animateItemPlacement()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // With weight 1 the name takes the width left over after the 32 dp button, so
                    // a long name cannot push the button out of the row.
                    Text(
                        text = region.name_with_type,
                        modifier = Modifier
                            .weight(1F)
                            .padding(10.dp)
                    )
                    IconButton(
                        onClick = {
                            // Keep at least one region in the list
                            if (regions.value.size > 1) {
                                // This removes the first element equal to region, so when there
                                // are duplicates only one of them goes.
                                regions.value.remove(region)
                            }
                        },
                        modifier = Modifier
                            .size(32.dp)
                    ) {
                        Icon(Icons.Default.Delete, null)
                    }
                }
                Divider()
            }
        }
    }
}
