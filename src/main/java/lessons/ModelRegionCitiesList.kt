/*
 * Shows the cities of one chosen region as entries in a lazy list: first a clickable header that
 * sets the shared region value back to 0, then one padded text row per city. ModelRegionCitiesList
 * is a function object that is applied to a LazyListScope and adds both parts in that order.
 */
package lessons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ModelRegionCitiesList(
    private val region: MutableState<Long>,
    private val citiesDelegate: State<List<ModelAddressApi.City>>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            ModelRegionCitiesHeader(region)
        }

        // The list is read once for each invoke and handed to the row builder, so every row
        // indexes the same list whose size set the count.
        val cities by citiesDelegate

        lazyColumn.items(
            count = cities.size,
            itemContent = ModelRegionCitiesItem(cities),
        )
    }
}

/**
 * Writing 0 to region is the only state change made in this file.
 */
@Composable
private fun ModelRegionCitiesHeader(region: MutableState<Long>) {
    // Leads back to the regions
    Row(Modifier.fillMaxWidth().clickable { region.value = 0 }.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Default.ArrowBack, null)
        Text("Регионы", Modifier.padding(start = 10.dp))
    }
    Divider()
}

/**
 * Each row joins the type and the name with a dot, so type "г" and city "Казань" give "г. Казань".
 */
private fun ModelRegionCitiesItem(cities: List<ModelAddressApi.City>): @Composable LazyItemScope.(Int) -> Unit = {
    Text("${cities[it].type}. ${cities[it].city}", Modifier.padding(10.dp))
}
