/*
 * Runs each API list lesson in a Compose test rule against the service that StandIn starts, and
 * waits for the service's data to appear before clicking or typing. The texts asserted are the
 * ones the service returns for regions, cities, prices, weather and movies.
 */
package lessons

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import data.storedWeather
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class ApiListsTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * The empty trailing lambda ignores the lesson's exit, and waiting for a known first text
     * keeps the test from acting on a list that is still empty.
     */
    private fun show(lesson: Lessons, first: String) {
        StandIn.start()
        rule.setContent { lesson(lesson, "F4utAHq5lP") {} }
        waitFor(first)
    }

    /**
     * Polls the semantics tree until some node carries the text.
     */
    private fun waitFor(text: String) = rule.waitAtMost(text) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Counts clickable nodes other than text fields, so a search box is never taken for a button.
     */
    private fun buttons() = rule.onAllNodes(hasClickAction() and !hasSetTextAction())

    @Test
    fun addressComesFromLessonsApi() {
        StandIn.start()
        // The client is built afresh, here with the default key
        ModelAddressApi.Companion::class.java.getDeclaredField("api").apply { isAccessible = true }.set(null, null)
        // The default address does not resolve here, so an answer proves LESSONS_API is used
        assertTrue(runBlocking { ModelAddressApi.getApi().regions() }.isNotEmpty())
    }

    @Test
    fun citiesShowAll() {
        show(Lessons.ApiCities, "г. Москва")
        rule.onNodeWithText("г. Зеленоград").assertExists()
    }

    @Test
    fun regionsRemoveButKeepOne() {
        show(Lessons.ApiRegions, "г Москва")
        buttons()[0].performClick()
        rule.onNodeWithText("г Москва").assertDoesNotExist()
        rule.onNodeWithText("г Санкт-Петербург").assertExists()
        // After seven clicks in all, exactly one region and one button must remain.
        repeat(6) { buttons()[0].performClick() }
        rule.onNodeWithText("Новосибирская обл").assertExists()
        assertEquals(1, buttons().fetchSemanticsNodes().size)
    }

    @Test
    fun regionCitiesPickAndBack() {
        show(Lessons.ApiRegionCities, "Респ Татарстан")
        rule.onNodeWithText("Респ Татарстан").performClick()
        waitFor("г. Казань")
        rule.onNodeWithText("г. Елабуга").assertExists()
        rule.onNodeWithText("г. Москва").assertDoesNotExist()
        // The header text returns to the region list and drops the cities of the picked region.
        rule.onNodeWithText("Регионы").performClick()
        waitFor("Респ Татарстан")
        rule.onNodeWithText("г. Казань").assertDoesNotExist()
    }

    @Test
    fun weatherSavedAndShown() {
        show(Lessons.ApiWeatherCities, "Казань")
        rule.onNodeWithText("16.8 °C").assertExists()
        // The weather shown on screen must also be stored, as the triple checked here.
        assertTrue(Triple("Казань", 16.8, "ясно") in storedWeather())
    }

    @Test
    fun searchPriceFiltersAndClears() {
        show(Lessons.ApiSearchPrice, "Хлеб ржаной")
        rule.onNode(hasSetTextAction()).performTextInput("МОЛ")
        // The IME action sends the query. The upper-case query МОЛ still finds молочный and
        // Молоко, so matching ignores case.
        rule.onNode(hasSetTextAction()).performImeAction()
        waitFor("Шоколад молочный")
        rule.onNodeWithText("Молоко 3,2%").assertExists()
        rule.onNodeWithText("Хлеб ржаной").assertDoesNotExist()
        // The second button clears the query, and the full list returns.
        buttons()[1].performClick()
        waitFor("Хлеб ржаной")
    }

    @Test
    fun alphaPagesGroupByLetter() {
        show(Lessons.ApiAlphaPages, "Альметьевск")
        rule.onNodeWithText("А").assertExists()
        rule.onNodeWithText("Б").assertExists()
    }

    @Test
    fun numberPagesTurn() {
        show(Lessons.ApiNumberPages, "Хлеб ржаной")
        // Four page numbers show, and no fifth.
        waitFor("4")
        rule.onNodeWithText("5").assertDoesNotExist()
        rule.onNodeWithText("2").performClick()
        waitFor("Соль поваренная")
        rule.onNodeWithText("Хлеб ржаной").assertDoesNotExist()
    }

    @Test
    fun infinityLoadsMore() {
        show(Lessons.ApiInfinity, "Ирония судьбы, или С лёгким паром!")
        val list = rule.onNode(hasScrollAction())
        // The list holds 10 movies a page: it can reach an index only once that page came
        for (last in listOf(9, 19, 24)) rule.waitAtMost("index $last") { runCatching { list.performScrollToIndex(last) }.isSuccess }
        // Index 24 lies on the third page, so reaching it takes two loads beyond the first page
        // before Экипаж is awaited.
        waitFor("Экипаж")
    }
}
