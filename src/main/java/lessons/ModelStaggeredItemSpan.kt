/*
 * Adapts a span function taking index and item to the index-only form the grid expects.
 */
package lessons

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

internal class ModelStaggeredItemSpan(
    private val span: (index: Int, item: String) -> StaggeredGridItemSpan,
    private val items: List<String>
) : (Int) -> StaggeredGridItemSpan {

    /**
     * items[index] throws if the index is outside items.
     */
    override fun invoke(index: Int): StaggeredGridItemSpan {
        return span(index, items[index])
    }
}
