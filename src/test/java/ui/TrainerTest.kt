/*
 * Drives the trainer's screens through a Compose test rule: name entry, the chapter list, picking
 * a lesson, the check action, the log and the back-handler stack. Each test first seeds stored
 * results or the current lesson through the data functions, then sets content, so the screens
 * compose from that seeded state. app wraps App with a fresh WindowState, zero insets and a
 * per-lesson content lambda. text matches by substring, and shows tests a captured node for one
 * exact colour.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.awt.ComposeWindow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.WindowState
import data.currentLesson
import data.getUserName
import data.setCurrentLesson
import data.solution
import data.storePercentValue
import java.awt.Insets
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import lessons.Chapter
import lessons.Lessons
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class TrainerTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * The default lesson content draws nothing and ignores both arguments.
     */
    private fun app(content: @Composable (Lessons, () -> Unit) -> Unit = { _, _ -> }) =
        rule.setContent { App(WindowState(), Insets(0, 0, 0, 0), content) }

    /**
     * Substring matching lets a short key such as Глава 1 find the full chapter title.
     */
    private fun text(s: String) = rule.onNodeWithText(s, substring = true)

    /**
     * Scans every pixel of the node's capture for an exact ARGB match, so one pixel suffices and
     * blended edges never count.
     */
    private fun SemanticsNodeInteraction.shows(color: Long) = captureToImage().toPixelMap().let { p ->
        (0 until p.width).any { x -> (0 until p.height).any { y -> p[x, y] == Color(color) } }
    }

    @Test
    fun nameEntryIgnoresShortNamesAndStoresLongOnes() {
        val name = mutableStateOf<String?>(null)
        // ComposeWindow is built on the Main dispatcher, the Swing event thread on desktop, and
        // wrapped as a FrameWindowScope so Content can be called as its extension.
        val w = runBlocking(Dispatchers.Main) { ComposeWindow() }
        val frame = object : FrameWindowScope { override val window = w }
        // A name unique to this run, so a later match proves this run stored it.
        val long = "Student${System.nanoTime()}"
        rule.setContent {
            with(MainUIWindowContent(WindowState(), { _, _ -> }, name, mutableStateOf(Insets(0, 0, 0, 0)))) { frame.Content() }
        }
        rule.onNode(hasSetTextAction()).performTextInput("Bob")
        text("LET'S GO").performClick()
        // The three-letter name is refused: the state stays null and nothing stores it.
        assertNull(name.value)
        assertNotEquals("Bob", getUserName())
        rule.onNode(hasSetTextAction()).performTextReplacement(long)
        text("LET'S GO").performClick()
        text("LET'S GO").assertDoesNotExist()
        assertEquals(long, getUserName())
        val loaded = mutableStateOf<String?>(null)
        // loadUserName reads the stored name back into a fresh state.
        runBlocking { loadUserName(loaded) }
        assertEquals(long, loaded.value)
    }

    @Test
    fun homeShowsChaptersAndLessonsWithIconsFromStoredResults() {
        // Stores 100 for every Ext lesson and 100, 40, 100, 100 for the first four ordinals, so
        // chapter 1 holds one weaker result.
        Lessons.values.filter { it.chapter == Chapter.Ext }.forEach { storePercentValue(it.ordinal, 100) }
        listOf(100, 40, 100, 100).forEachIndexed { i, p -> storePercentValue(i, p) }
        val chapter = mutableStateOf<Chapter?>(null)
        rule.setContent { Home(chapter = chapter.value) { c, _ -> chapter.value = c } }
        Chapter.values.forEach { text("Глава ${it.ordinal + 1}. ${it.title}").assertExists() }
        assertTrue(text("Глава 6").shows(0xff008000))
        assertTrue(text("Глава 1").shows(0xff808000))
        // The first click opens chapter 1 and colours its lessons by result, 100 and 40; the
        // second click reports null and collapses it while every chapter stays listed.
        text("Глава 1").performClick()
        assertTrue(text("1. Столбец и цвета").shows(0xff008000))
        assertTrue(text("2. Горизонтальный ряд").shows(0xff800000))
        text("Глава 1").performClick()
        assertNull(chapter.value)
        text("Глава 6").assertExists()
    }

    @Test
    fun pickingALessonShowsItsSampleStoresItAndShowsItsPercent() {
        setCurrentLesson(Lessons.ListPadding.ordinal)
        storePercentValue(Lessons.ControlSwitch.ordinal, 55)
        app()
        // The sample number is the ordinal plus one, here for ListPadding, the lesson set before
        // launch.
        text("Образец выполнения задания №18").assertExists()
        rule.onNodeWithContentDescription("На главную").performClick()
        text("Справка").assertExists()
        text("Глава 2").performClick()
        text("7. Переключатели").performClick()
        // Picking the lesson stores its ordinal as the current lesson and shows the 55 stored for
        // it.
        assertEquals(Lessons.ControlSwitch.ordinal, currentLesson)
        text("Образец выполнения задания №7").assertExists()
        text("Варианты совпадают на 55%").assertExists()
    }

    @Test
    fun checkStoresThePercentSavesTheScreenshotAndASecondClickClears() {
        StandIn.start()
        // The file is removed first so exists proves this run wrote it.
        val shot = File("8. Одиночный выбор.png").apply { delete() }
        val percent = mutableStateOf(-1)
        val diff = mutableStateOf<Painter?>(null)
        val offset = mutableStateOf(Offset(5f, 5f))
        runBlocking {
            // The action gets the lesson, window, insets, this scope, the diff and percent states,
            // one offset state for both offset parameters and a 20 by 20 size, and is invoked at
            // once.
            LessonStartAction(mutableStateOf(Lessons.ControlRadio), WindowState(), Insets(0, 0, 0, 0), this, diff, percent, offset, offset, mutableStateOf(IntSize(20, 20)))()
        }
        assertEquals(100, percent.value)
        assertEquals(100, solution(Lessons.ControlRadio.ordinal)?.percent)
        assertTrue(shot.exists())
        // With a diff present, a second run clears it and resets the percent to -1.
        diff.value = ColorPainter(Color.Red)
        runBlocking {
            LessonStartAction(mutableStateOf(Lessons.ControlRadio), WindowState(), Insets(0, 0, 0, 0), this, diff, percent, offset, offset, mutableStateOf(IntSize(20, 20)))()
        }
        assertNull(diff.value)
        assertEquals(-1, percent.value)
    }

    @Test
    fun logOpensAtTheNewestAttemptAndARowReopensItsLesson() {
        // Thirty older attempts, then the newest for lesson 31 at 64 percent; onLast takes the
        // last row naming it, which reopens that lesson with its percent.
        repeat(30) { storePercentValue(Lessons.ListRows.ordinal, 33) }
        storePercentValue(Lessons.UiAction.ordinal, 64)
        app()
        rule.onNodeWithContentDescription("Журнал").performClick()
        text("Журнал выполнения").assertExists()
        rule.onAllNodesWithText("31. Кнопка действия", substring = true).onLast().performClick()
        text("Образец выполнения задания №31").assertExists()
        text("Варианты совпадают на 64%").assertExists()
    }

    @Test
    fun backGivesTheNewestHandlerTheFirstChanceThenStepsOut() {
        val calls = mutableListOf<String>()
        setCurrentLesson(Lessons.TextBox.ordinal)
        // Both handlers return true and are pushed A then B, so B is the newest.
        app { _, _ ->
            pushBackHandler(true) { calls += "A" }
            pushBackHandler(true) { calls += "B" }
        }
        val back = rule.onNodeWithContentDescription("Выбор задания")
        back.performClick()
        back.performClick()
        // Each click goes to the newest handler still waiting, B then A, and each runs once.
        assertEquals(listOf("B", "A"), calls)
        text("Ваш вариант выполнения задания №3").assertExists()
        // Once both are used, back leaves the lesson for chapter 1 alone, then the full chapter
        // list; popBackHandler returning false shows nothing is left to pop.
        back.performClick()
        text("Глава 1. Текст и блоки").assertExists()
        text("Глава 2").assertDoesNotExist()
        back.performClick()
        text("Глава 2").assertExists()
        assertFalse(popBackHandler())
    }
}
