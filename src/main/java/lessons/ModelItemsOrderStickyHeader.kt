/*
 * Draws a padded full-width card whose text lists the ids in orders, in their current sequence,
 * separated by commas. Invoked with a LazyItemScope, it applies animateItemPlacement, so the card
 * animates when its place in the lazy list changes.
 */
package lessons

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.ElevatedCard

internal class ModelItemsOrderStickyHeader(
    private val orders: SnapshotStateList<Int>
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        with(lazyItemScope) {
            ElevatedCard(
                modifier = Modifier
                    .padding(5.dp)
                    .fillMaxWidth()
                    .animateItemPlacement()
            ) {
                // Reading orders here makes the text recompose whenever an id is added, removed or
                // moved.
                ModelItemsOrderStickyHeaderContent(orders)
            }
        }
    }
}

// Shows the current slot of every user
@Composable
internal fun ModelItemsOrderStickyHeaderContent(orders: List<Int>) = Text(orders.joinToString(), Modifier.padding(10.dp))
