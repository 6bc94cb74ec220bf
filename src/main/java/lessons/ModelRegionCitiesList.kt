package lessons

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue

/**
 * Builds the body of a lazy column: a header row for the selected region, then one row per city.
 */
internal class ModelRegionCitiesList(
    private val regionDelegate: MutableState<Long>,
    private val citiesDelegate: State<List<ModelAddressApi.City>>
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            ModelRegionCitiesHeader(regionDelegate)
        }

        // Reading the state here ties the item count to the current city list each time the
        // content is rebuilt.
        val cities by citiesDelegate

        lazyColumn.items(
            count = cities.size,
            itemContent = ModelRegionCitiesItem(cities),
        )
    }
}
