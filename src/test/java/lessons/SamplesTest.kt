/*
 * Checks with a Compose test rule that each lesson sample renders and reacts to clicks, swipes and
 * drags. The content is set once per test in start. It reads three states: the shown lesson, a
 * screen density and an optional standalone part. A test therefore switches what is on screen by
 * writing those states instead of setting content again. open writes the lesson and waits for
 * idle, while node, top and drag wrap node lookup, root position and a ten-step touch drag for the
 * gesture tests.
 */
package lessons

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.toAwtImage
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test

class SamplesTest {
    @get:Rule
    val rule = createComposeRule()
    /**
     * Writing it recomposes the content from start, because that lambda reads its value.
     */
    private val shown = mutableStateOf(Lessons.TextColumn)
    // A test may scale the screen, or show a part that no lesson shows
    private val density = mutableStateOf(1f)
    private val part = mutableStateOf<(@Composable () -> Unit)?>(null)

    /**
     * JUnit creates a new instance for each test, so every test starts from TextColumn, density 1
     * and no part.
     */
    @Before
    fun start() = rule.setContent {
        // The density override changes dp-to-px for all content inside, so with 2f a 110.dp height
        // takes 220 px.
        CompositionLocalProvider(LocalDensity provides Density(density.value)) {
            // it() returns Unit, which is never null, so the elvis branch runs only when part is
            // null and a set part fully replaces the lesson.
            part.value?.let { it() } ?: lesson(shown.value, "F4utAHq5lP") {}
        }
    }

    private fun open(lesson: Lessons) {
        shown.value = lesson
        rule.waitForIdle()
    }

    private fun node(text: String) = rule.onNodeWithText(text)
    /**
     * Gives the node's top-left corner in root pixels; callers compare its x or y between steps.
     */
    private fun top(text: String) = node(text).fetchSemanticsNode().positionInRoot
    /**
     * Presses at at, or at the node centre when at is null, then moves in ten equal steps before
     * releasing, so a detector sees a run of move events; by = (0, 110) moves 11 px per step.
     */
    private fun drag(n: SemanticsNodeInteraction, by: Offset, at: Offset? = null) = n.performTouchInput {
        down(at ?: center)
        repeat(10) { moveBy(by / 10f) }
        up()
    }

    @Test
    fun everyLessonShowsItsSample() {
        val u = users[0]
        // The pager has no fixed text, so its mark is any node with a horizontal scroll range.
        val scrolls = SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange)
        // One matcher per lesson; mapOf keeps insertion order, which the key check below relies
        // on. The chat mark turns a node's Text list, or an empty list when absent, into one
        // string and passes when any user's review text occurs in it.
        val marks = mapOf(
            Lessons.TextColumn to hasText("Зелёный"), Lessons.TextRow to hasText("Жёлтый"),
            Lessons.TextBox to hasText("северо-запад"), Lessons.TextDossier to hasText("Секретное досье"),
            Lessons.ListSimple to hasText(colors[0].first), Lessons.ListPadding to hasText(colors[1].first),
            Lessons.ListRows to hasText(icons[0].second), Lessons.ListColumns to hasText(fruits[0].second),
            Lessons.ListCards to hasText(fruits[1].second), Lessons.ListUsers to hasText(u.surName),
            Lessons.ListLongList to hasText("Item 0"), Lessons.ListLongRow to hasText("Item 1"),
            Lessons.ListPager to scrolls, Lessons.ListVGrid to hasText("Item 2"), Lessons.ListHGrid to hasText("Item 3"),
            Lessons.ListChat to SemanticsMatcher("chat") { n -> users.any { it.reviews.any { r -> r.second in "${n.config.getOrElse(SemanticsProperties.Text) { listOf() }}" } } },
            Lessons.ListRave to hasText("${u.firstName} ${u.surName} ${u.lastName}"), Lessons.ListUserList to hasText("Delete"),
            Lessons.UiAction to hasClickAction(), Lessons.UiExtAction to hasText("ExtendedFAB"),
            Lessons.UiTopBar to hasText("Задание №${Lessons.UiTopBar.ordinal + 1}"), Lessons.UiBottomBar to hasText("©", true),
            Lessons.UiScaffold to hasText("Задание №${Lessons.UiScaffold.ordinal + 1}"),
            Lessons.UiSnackbar to hasText("вы супер!", true), Lessons.UiDrawer to hasText("OK"), Lessons.UiTest to hasText("Текст"),
            Lessons.ExtFriends to hasText("Friends"), Lessons.ExtSwipes to hasText(u.surName),
            Lessons.ExtSwipeButtons to hasText("Coworkers"), Lessons.ExtDragging to hasText(u.position),
            Lessons.ExtItemsOrder to hasText(u.toString())
        )
        val chapters = listOf(Chapter.Text, Chapter.Lists, Chapter.UI, Chapter.Ext)
        // Fails when a lesson of these four chapters has no mark or the marks are not in
        // declaration order.
        assertEquals(Lessons.entries.filter { it.chapter in chapters }, marks.keys.toList())
        for ((lesson, mark) in marks) {
            shown.value = lesson
            // The chat and the snackbar never idle, so their clock is moved by hand
            rule.mainClock.autoAdvance = lesson != Lessons.ListChat && lesson != Lessons.UiSnackbar
            // waitUntil of this version never times out
            val end = System.currentTimeMillis() + 5000
            // Searches the unmerged tree so text inside merged children still matches, advancing
            // the clock 50 ms per pass until the mark appears or 5000 ms of wall time pass.
            while (rule.onAllNodes(mark, true).fetchSemanticsNodes().isEmpty()) {
                assertTrue(lesson.name, System.currentTimeMillis() < end)
                rule.mainClock.advanceTimeBy(50)
            }
        }
    }

    @Test
    fun userListDeletesTheChosenUser() {
        open(Lessons.ListUserList)
        // Clicking a surname selects that user, after which exactly one Delete must exist;
        // assertCountEquals returns the collection, so [0] is that only node.
        node(users[3].surName).performClick()
        rule.onAllNodesWithText("Delete").assertCountEquals(1)[0].performClick()
        rule.waitForIdle()
        node(users[3].surName).assertDoesNotExist()
        node(users[0].surName).assertExists()
    }

    @Test
    fun friendsAndCoworkersHideAndShow() {
        open(Lessons.ExtFriends)
        // Root y of Coworkers before any toggle; this local shadows the shown field.
        val shown = top("Coworkers").y
        // The toggles are clickable nodes with no text of their own, and only the first is used.
        val toggles = rule.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))
        toggles[0].performClick()
        rule.waitForIdle()
        // Hiding shifts Coworkers up by 150 dp, converted with the rule's density, within 5 px;
        // showing again must restore the start within 1 px.
        assertEquals(shown - with(rule.density) { 150.dp.toPx() }, top("Coworkers").y, 5f)
        toggles[0].performClick()
        rule.waitForIdle()
        assertEquals(shown, top("Coworkers").y, 1f)
    }

    @Test
    fun swipesMakeAFriendOrRemoveTheUser() {
        open(Lessons.ExtSwipes)
        // Reads the top-left pixel of the first user's row as ARGB, so a changed value shows the
        // row was tinted.
        fun tint() = node(users[0].surName).captureToImage().toAwtImage().getRGB(0, 0)
        val plain = tint()
        node(users[0].surName).performTouchInput { swipeRight(0f, 200f) }
        rule.waitForIdle()
        assertNotEquals(plain, tint())
        // Swiping the second row left from x 200 to 0 must remove it.
        node(users[1].surName).performTouchInput { swipeLeft(200f, 0f) }
        rule.waitForIdle()
        node(users[1].surName).assertDoesNotExist()
    }

    @Test
    fun reorderSwapsRowsAndKeepsEveryUser() {
        open(Lessons.ExtItemsOrder)
        // Drags the first row down by 110 px, then the second row far up past the top, each from
        // its centre.
        drag(node(users[0].toString()), Offset(0f, 110f))
        drag(node(users[1].toString()), Offset(0f, -2000f))
        rule.waitForIdle()
        // joinToString uses a comma and space by default, so this text reads 2, 0, 1, 3, 4 and so
        // on up to 15.
        node("2, 0, 1, " + (3..15).joinToString()).assertExists()
        for (u in users) rule.onAllNodesWithText(u.toString()).assertCountEquals(1)
        // On screen the rows must stand in the order second, third, first.
        assertTrue(top(users[1].toString()).y < top(users[2].toString()).y)
        assertTrue(top(users[2].toString()).y < top(users[0].toString()).y)
    }

    @Test
    fun orderCardMovesAPlaceForEachCardDraggedAndStopsAtTheEnds() {
        val orders = List(4) { it }.toMutableStateList()
        // ModelItemsOrderItem returns item content that is given the LazyItemScope receiver and
        // each value.
        part.value = { LazyColumn { items(orders, { it }) { ModelItemsOrderItem(users, orders)(this, it) } } }
        rule.waitForIdle()
        // Each card takes 110 px; its photo sits at its left
        drag(rule.onRoot(), Offset(0f, 110f), Offset(50f, 55f))
        rule.waitForIdle()
        assertEquals(listOf(1, 0, 2, 3), orders.toList())
        // From y 165 the second card, holding 0, goes 1000 px up and stops first; from y 385 the
        // fourth card, already last, goes 1000 px down and stays, so the list returns to 0, 1, 2,
        // 3.
        drag(rule.onRoot(), Offset(0f, -1000f), Offset(50f, 165f))
        drag(rule.onRoot(), Offset(0f, 1000f), Offset(50f, 385f))
        rule.waitForIdle()
        assertEquals(listOf(0, 1, 2, 3), orders.toList())
    }

    @Test
    fun reviewOpensOverTheTappedCard() {
        density.value = 2f
        // Once the first user opens, 300 ms in, the card covers the grid, so the tap comes first
        rule.mainClock.autoAdvance = false
        shown.value = Lessons.ListRave
        // One frame composes the grid without letting timed effects run.
        rule.mainClock.advanceTimeByFrame()
        val u = users[4]
        node("${u.firstName} ${u.surName.first()}.").performClick()
        rule.mainClock.autoAdvance = true
        rule.waitForIdle()
        // The opened card, showing the full three-part name, must start within 100 px of the
        // tapped label's top.
        assertEquals(top("${u.firstName} ${u.surName.first()}.").y, top("${u.firstName} ${u.surName} ${u.lastName}").y, 100f)
    }

    @Test
    fun draggedCardSnapsToACell() {
        open(Lessons.ExtDragging)
        val from = top(users[0].position)
        // A 100 by 100 px drag must end exactly 90 px right and 108 px down of the start, not
        // where the finger stopped.
        drag(node(users[0].position), Offset(100f, 100f))
        rule.waitForIdle()
        assertEquals(Offset(90f, 108f), top(users[0].position) - from)
    }
}
