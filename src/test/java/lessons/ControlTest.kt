/*
 * Shows one Control chapter lesson at a time through a single setContent, swapping lessons by
 * writing the shown state and waiting for idle. The exit lambda only counts calls in exits, so
 * tests can see when a lesson leaves. In the back test, the back press goes through popBackHandler
 * from the ui package.
 */
package lessons

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test

class ControlTest {
    @get:Rule
    val rule = createComposeRule()
    /**
     * This is Compose state, so writing it recomposes the content set in start without a second
     * setContent.
     */
    private val shown = mutableStateOf(Lessons.ControlButton)
    private var exits = 0

    @Before
    fun start() = rule.setContent { lesson(shown.value, "F4utAHq5lP") { exits++ } }

    private fun open(lesson: Lessons) {
        shown.value = lesson
        rule.waitForIdle()
    }

    private fun field(i: Int) = rule.onAllNodes(hasSetTextAction())[i]
    private fun text(s: String) = rule.onNodeWithText(s).assertExists()

    @Test
    fun everyLessonShowsItsSample() {
        val marks = mapOf(
            Lessons.ControlButton to "Нажато: 0", Lessons.ControlImage to R.drawable.p1,
            Lessons.ControlSwitch to "Выключено", Lessons.ControlRadio to "Средняя",
            Lessons.ControlCheck to "Оливки", Lessons.ControlFields to "Привет,  !",
            Lessons.ControlFieldTypes to "Эл. почта", Lessons.ControlRegForm to "Зарегистрироваться",
            Lessons.ControlSliders to "Значение: 50", Lessons.ControlProgress to "30 %",
            Lessons.ControlMenu to "Ничего не выбрано", Lessons.ControlBack to fruits[0].second
        )
        // mapOf keeps insertion order, so the marks must list every Control lesson in enum order,
        // and a new lesson fails this check until it gets a mark.
        assertEquals(Lessons.entries.filter { it.chapter == Chapter.Control }, marks.keys.toList())
        for ((lesson, mark) in marks) {
            open(lesson)
            // A mark matches by text or by content description, so the drawable mark of the image
            // lesson also works.
            rule.onNode(hasText(mark) or hasContentDescription(mark)).assertExists()
        }
    }

    @Test
    fun buttonsCountAndImageButtonsPick() {
        rule.onNodeWithText("Кнопка").performClick()
        rule.onNodeWithText("Тональная").performClick()
        // Both kinds of button feed one counter, so two clicks read 2.
        text("Нажато: 2")
        open(Lessons.ControlImage)
        // The second clickable node picks the second picture, p2.
        rule.onAllNodes(hasClickAction())[1].performClick()
        rule.onNodeWithContentDescription(R.drawable.p2).assertExists()
    }

    @Test
    fun switchRadioAndChecksKeepTheirChoice() {
        open(Lessons.ControlSwitch)
        rule.onNode(isToggleable()).performClick()
        text("Включено")
        open(Lessons.ControlRadio)
        val radios = rule.onAllNodes(isSelectable())
        radios[2].performClick()
        radios[2].assertIsSelected()
        // Radio buttons hold a single choice, while the checks below stay independent of each
        // other.
        radios[0].assertIsNotSelected()
        open(Lessons.ControlCheck)
        val checks = rule.onAllNodes(isToggleable())
        checks[0].performClick()
        checks[2].performClick()
        checks[0].assertIsOn()
        checks[1].assertIsOff()
        checks[2].assertIsOn()
    }

    @Test
    fun typedTextShowsAndPasswordToggles() {
        open(Lessons.ControlFields)
        field(0).performTextInput("Иван")
        field(1).performTextInput("Петров")
        text("Привет, Иван Петров!")
        open(Lessons.ControlFieldTypes)
        field(1).performTextInput("secret1")
        // The password field hides typed text until the toggle shows it.
        rule.onNodeWithText("secret1").assertDoesNotExist()
        rule.onNode(isToggleable()).performClick()
        text("secret1")
    }

    @Test
    fun regFormHidesRepeatWhenShownAndLeaves() {
        open(Lessons.ControlRegForm)
        field(1).performTextInput("abc1")
        field(2).performTextInput("abc")
        // The masked repeat field shows one bullet per typed character.
        field(2).assert(hasText("\u2022\u2022\u2022"))
        rule.onNode(isToggleable()).performClick()
        text("abc1")
        // Once the password is shown, the repeat field leaves the form.
        rule.onAllNodesWithText("Повторите пароль").assertCountEquals(0)
        rule.onNodeWithText("Зарегистрироваться").performClick()
        // The register button leaves the lesson through the exit lambda exactly once.
        assertEquals(1, exits)
    }

    @Test
    fun slidersAndProgressMove() {
        open(Lessons.ControlSliders)
        val sliders = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
        // SetProgress sets slider values without any drag.
        sliders[0].performSemanticsAction(SemanticsActions.SetProgress) { it(30f) }
        text("Значение: 30")
        // Only the range's start moves, so its end stays at 80.
        sliders[1].performSemanticsAction(SemanticsActions.SetProgress) { it(40f) }
        text("Диапазон: 40 - 80")
        open(Lessons.ControlProgress)
        rule.onNodeWithText("Дальше").performClick()
        text("40 %")
        // One click on Дальше moves progress from 30 to 40 %, and both indicators report 0.4 of
        // the range 0..1.
        rule.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo(.4f, 0f..1f))).assertCountEquals(2)
    }

    @Test
    fun menuPicksAndItsExitLeaves() {
        open(Lessons.ControlMenu)
        rule.onNodeWithContentDescription("Меню").performClick()
        rule.onNodeWithText("Сохранить").performClick()
        text("Сохранить")
        // Picking an item closes the menu, so Выход is gone until the menu opens again.
        rule.onNodeWithText("Выход").assertDoesNotExist()
        rule.onNodeWithContentDescription("Меню").performClick()
        rule.onNodeWithText("Выход").performClick()
        // Выход ends the lesson through exit.
        assertEquals(1, exits)
    }

    @Test
    fun backButtonReturnsToTheMenu() {
        open(Lessons.ControlBack)
        val name = fruits[1].second
        rule.onNodeWithText(name).performClick()
        rule.onNodeWithContentDescription(name).assertExists()
        rule.onNodeWithText(name).assertDoesNotExist()
        // Showing a fruit registered a back handler. Popping it greedily runs that handler on the
        // UI thread and returns true, and the list comes back.
        rule.runOnIdle { assertEquals(true, ui.popBackHandler(true)) }
        text(name)
    }
}
