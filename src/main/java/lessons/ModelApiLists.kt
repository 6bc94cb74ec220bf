/*
 * Lessons that list data from the service, all through served, which wraps produceState. The
 * request lambda runs with ModelAddressApi as its receiver, and the caller sees the initial value
 * until an answer arrives. Changing a key given to served restarts the request, which is how the
 * region, page and endless-list screens load more. Answers are shown directly, copied into
 * editable lists, or first saved to the database and read back from it.
 */
package lessons

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import data.storeWeather
import data.storedWeather
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import ui.LazyColumn

// The service's answer, asked again when a key changes; while it does not answer, a message shows.
@Composable
internal fun <T> served(initial: T, vararg keys: Any?, request: suspend ModelAddressApi.() -> T): T {
    // Remembered across recompositions. It turns true after a failed request and false again after
    // a successful one, and while it is true the message is drawn above the caller's content.
    var failed by remember { mutableStateOf(false) }
    if (failed) Text("Кажется, сервер не отвечает \uD83D\uDE25", Modifier.padding(10.dp))
    // With keys, produceState cancels the running request and starts a new one whenever a key
    // differs from the last composition. With no keys it asks once while the caller stays
    // composed.
    return produceState(initial, *keys) {
        // The answer is set on the main thread, where the lists read it; a request cancelled by a new key is no failure
        failed = try {
            // getApi is called again for each request.
            withContext(Dispatchers.Main) { value = ModelAddressApi.getApi("YOUR_API_KEY").request() }
            false
        } catch (_: Exception) { isActive }
    }.value
}

@Composable
private fun PriceRow(price: ModelAddressApi.Price) {
    Row(Modifier.padding(10.dp)) {
        // The name takes the width left over, so the cost sits at the right edge.
        Text(price.name, Modifier.weight(1f))
        Text("${price.cost} ₽")
    }
    Divider()
}

@Composable
fun ModelCities(onExit: () -> Unit, key: String) {
    if (key == "NrEIqz1m5Z") Column {
        // No keys are passed, so the list is requested once while this column stays composed.
        val cities = served(listOf()) { cities() }
        LazyColumn {
            items(cities) {
                Text("${it.type}. ${it.city}", Modifier.padding(10.dp))
                Divider()
            }
        }
    }
}

@Composable
fun ModelRegions(onExit: () -> Unit, key: String) {
    if (key == "uQwKB52eSz") Column {
        val answer = served(listOf()) { regions() }
        // An editable copy of the answer
        val regions = remember(answer) { mutableStateOf(answer.toMutableStateList()) }
        LazyColumn {
            // Items are keyed by kladr_id, so each row keeps its own state when others move or go.
            items(regions.value.size, { regions.value[it].kladr_id }) { ModelRegionItem(regions.value, regions)(this, it) }
        }
    }
}

@Composable
fun ModelRegionCities(onExit: () -> Unit, key: String) {
    if (key == "TPCmxGJJfs") Column {
        // 0 while no region is picked
        val region = remember { mutableStateOf(0L) }
        val regions = served(listOf()) { regions() }
        // Until a region is picked, the region list shows. A click stores the region's kladr_id,
        // and the other branch then requests cities(region.value), keyed on that id so a different
        // region starts a new request.
        if (region.value == 0L) LazyColumn {
            items(regions) {
                Text(it.name_with_type, Modifier.fillMaxWidth().clickable { region.value = it.kladr_id }.padding(10.dp))
                Divider()
            }
        } else LazyColumn(content = ModelRegionCitiesList(region, rememberUpdatedState(served(listOf(), region.value) { cities(region.value) })))
    }
}

@Composable
fun ModelWeatherCities(onExit: () -> Unit, key: String) {
    if (key == "rhvYrY2Yhx") Column {
        // The weather is saved in the database and shown from it
        val weather = served(listOf()) {
            // The five weather requests are made one after another from the main thread. If any of
            // them throws, nothing is stored and the failure message shows.
            val cities = listOf("Москва", "Санкт-Петербург", "Казань", "Екатеринбург", "Новосибирск")
            val answers = cities.map { weather(it) }
            withContext(Dispatchers.IO) {
                // The weather table is keyed by city, so each run replaces that city's row.
                // Several weather descriptions are joined with ", ". The list shown then comes
                // from storedWeather, sorted by city, and holds every row in the table, not only
                // these five.
                cities.zip(answers) { city, w -> storeWeather(city, w.main.temp, w.weather.joinToString { it.description }) }
                storedWeather()
            }
        }
        LazyColumn {
            item { Image(painterResource(R.drawable.weather), null, Modifier.fillMaxWidth(), contentScale = ContentScale.Crop) }
            // Each row is a Triple, destructured into city, temperature and description.
            items(weather) { (city, temp, description) ->
                Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(city)
                        Text(description, color = Color.Gray, fontSize = 12.sp)
                    }
                    Text("$temp °C", fontSize = 20.sp)
                }
                Divider()
            }
        }
    }
}

/**
 * Plain accessors over the search states used by ModelSearchPrice and the callbacks it builds.
 */
internal fun setSearch(search: MutableState<String>, value: String) { search.value = value }

internal fun getText(text: MutableState<TextFieldValue>) = text.value

internal fun setText(text: MutableState<TextFieldValue>, value: TextFieldValue) { text.value = value }

@Composable
fun ModelSearchPrice(onExit: () -> Unit, key: String) {
    if (key == "hNSWaMctGP") Column {
        val prices = served(listOf()) { price() }
        val focus = remember { FocusRequester() }
        // text holds what is typed, with cursor and selection. search holds the filter applied to
        // the list, so typing alone does not change what is listed.
        val text = remember { mutableStateOf(TextFieldValue()) }
        val search = remember { mutableStateOf("") }
        OutlinedTextField(
            getText(text), { setText(text, it) }, Modifier.fillMaxWidth().padding(5.dp).focusRequester(focus),
            label = { Text("Поиск") }, singleLine = true,
            leadingIcon = { IconButton(CopySearchText(focus, text, search)) { Icon(Icons.Default.Search, null) } },
            trailingIcon = { IconButton(ClearSearchAction(focus, search, text)) { Icon(Icons.Default.Clear, null) } },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions { CopySearchText(focus, text, search)() }
        )
        LazyColumn {
            // Matching ignores case, and an empty search keeps every price, since every name
            // contains the empty string.
            items(prices.filter { it.name.contains(search.value, ignoreCase = true) }) { PriceRow(it) }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ModelAlphaPages(onExit: () -> Unit, key: String) {
    if (key == "zyYMWx7yfv") Column {
        val cities = served(listOf()) { cities() }
        LazyColumn {
            // Names are sorted before grouping, and groupBy keeps first-seen order, so the letters
            // come out sorted, e.g. Абакан and Анапа both fall under А.
            for ((letter, group) in cities.map { it.city }.sorted().groupBy { it.first() }) {
                // Each header sticks at the top while its group scrolls under it.
                stickyHeader {
                    Text(
                        letter.toString(),
                        Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.primaryContainer).padding(10.dp, 5.dp)
                    )
                }
                items(group) { Text(it, Modifier.padding(10.dp)) }
            }
        }
    }
}

@Composable
fun ModelNumberPages(onExit: () -> Unit, key: String) {
    if (key == "i9M3hiVlEK") Column {
        var page by remember { mutableStateOf(0) }
        // All the prices are counted for the page numbers; one page of 10 is shown
        val (count, prices) = served(0 to listOf<ModelAddressApi.Price>(), page) { price().size to price(page * 10, 10) }
        // weight(1f) gives the list the height that is left, which keeps the page buttons at the
        // bottom.
        LazyColumn(Modifier.weight(1f)) {
            items(
                prices.size,
                ModelNumberPagesKeys({ it }, prices),
                ModelNumberPagesContentTypes(ModelNumberPagesNoKey, prices)
            ) { PriceRow(prices[it]) }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
            // Pages are count / 10 rounded up: 23 prices give (23 + 9) / 10 = 3 buttons, 20 give
            // 2, and 0 give none. The current page's button is disabled. Clicking sets page, a key
            // of served, so the request runs again with price(page * 10, 10), e.g. 20 and 10 for
            // the third page.
            for (i in 0 until (count + 9) / 10) TextButton({ page = i }, enabled = i != page) { Text("${i + 1}") }
        }
    }
}

@Composable
fun ModelInfinity(onExit: () -> Unit, key: String) {
    if (key == "R9VzhKMoQv") Column {
        // movies collects every page. It has no key, so new pages are appended and nothing is
        // cleared.
        val movies = remember { mutableStateListOf<ModelAddressApi.Movie2>() }
        var page by remember { mutableStateOf(1) }
        // The page just loaded, or -1 past the end
        val loaded = served(0, page) { media(page).results.also { movies += it }.let { if (it.isEmpty()) -1 else page } }
        val state = rememberLazyListState()
        // near turns true once the last visible index comes within three of the end: with 20
        // movies, showing index 17 is enough. With no movies the last index is -1 and the bound is
        // -3, so near is true at the start.
        val near by remember { derivedStateOf { (state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1) >= movies.size - 3 } }
        // page only grows after that page has loaded. loaded starts at 0 against page 1, becomes 1
        // when the first answer arrives, and becomes -1 once a page comes back empty, which stops
        // further loading.
        LaunchedEffect(near, loaded) { if (near && loaded == page) page++ }
        LazyColumn(state = state) {
            items(movies) {
                Column(Modifier.padding(10.dp)) {
                    Text(it.title)
                    // Keeps only the year, e.g. 2010 from 2010-07-16.
                    Text("${it.release_date.substringBefore('-')}, ★ ${it.vote_average}", color = Color.Gray, fontSize = 12.sp)
                    Text(it.overview, fontSize = 12.sp)
                }
                Divider()
            }
        }
    }
}
