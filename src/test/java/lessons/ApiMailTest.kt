/*
 * Checks the movie and mail lessons against the service that StandIn starts, reading results both
 * on screen and directly through ModelAddressApi. Helpers find fields by their label, scroll nodes
 * into view where needed and wait for texts. stored() creates a fresh account and saves it as the
 * lessons' login, so each mail test sees only its own letters.
 */
package lessons

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import data.getLessonsLogin
import data.getLessonsPassword
import data.setLessonsLogin
import data.setLessonsPassword
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class ApiMailTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Evaluated on every access: it starts the service first if needed, then asks for the client.
     */
    private val api get() = StandIn.start().let { ModelAddressApi.getApi("YOUR_API_KEY") }

    private fun show(lesson: Lessons) {
        StandIn.start()
        rule.setContent { lesson(lesson, "F4utAHq5lP") {} }
    }

    private fun count(matcher: SemanticsMatcher) = rule.onAllNodes(matcher).fetchSemanticsNodes().size
    private fun waitFor(text: String) = rule.waitAtMost(text) { count(hasText(text)) > 0 }
    private fun waitGone(text: String) = rule.waitAtMost("no $text") { count(hasText(text)) == 0 }
    private fun field(label: String) = hasSetTextAction() and hasText(label)
    /**
     * Clearing first makes each call replace what the field held, so the form tests can type over
     * a value.
     */
    private fun type(label: String, text: String) = shown(rule.onNode(field(label))).run { performTextClearance(); performTextInput(text) }
    private fun click(text: String) = shown(rule.onNodeWithText(text)).performClick()

    // Scrolled to, where it stands in a scrolled container
    private fun shown(node: SemanticsNodeInteraction) =
        if (hasAnyAncestor(hasScrollAction()).matches(node.fetchSemanticsNode())) node.performScrollTo() else node

    // The error text shows on the field named, which is marked as in error
    private fun errorOn(label: String, error: String) =
        rule.waitAtMost(error) { count(field(label) and hasText(error) and SemanticsMatcher.keyIsDefined(SemanticsProperties.Error)) == 1 }

    /**
     * A lowercase letter followed by digits passes the login rule, and the clock makes each login
     * new, so registration never finds it taken.
     */
    private fun newLogin() = "u" + System.nanoTime()

    // A new user of the service, stored as the login of the mail lessons
    private fun stored(): String = runBlocking {
        val login = newLogin()
        // Registers the account with password secret1, which inbox and the sent test reuse.
        api.register(ModelAddressApi.User(login, "secret1", login, "Тест", "", ""))
        // The mail lessons read the login and password saved in settings to act as this user.
        setLessonsLogin(login)
        setLessonsPassword("secret1")
        login
    }

    private fun inbox(login: String) = runBlocking { api.inbox(login, "secret1").messages }

    /**
     * Letters come from ivanov, with a body of Текст followed by the title; the inbox test waits
     * for that body after opening a letter.
     */
    private fun send(to: String, title: String) = runBlocking { api.send("ivanov", "ivanov1", to, title, "Текст $title") }

    @Test
    fun genrePickListsItsMovies() {
        show(Lessons.ApiGenres)
        waitFor("Ирония судьбы, или С лёгким паром!")
        rule.onNodeWithText("Военный").performClick()
        waitGone("Ирония судьбы, или С лёгким паром!")
        rule.onNodeWithText("Белое солнце пустыни").assertExists()
    }

    @Test
    fun searchListsMatchingMovies() {
        show(Lessons.ApiSearch)
        waitFor("Ирония судьбы, или С лёгким паром!")
        type("Поиск", "брат")
        waitGone("Ирония судьбы, или С лёгким паром!")
        rule.onNodeWithText("Брат").assertExists()
    }

    @Test
    fun likesChangeByServiceAnswer() {
        // Takes the first movie and, when its your value is non-zero, sends that value back
        // through like. The test relies on this to clear that value before the screen opens.
        val movie = runBlocking { api.movies().first().id.also { m -> api.likes(m).your.let { if (it != 0) api.like(it, m) } } }
        show(Lessons.ApiLikes)
        waitFor("Ирония судьбы, или С лёгким паром!")
        // Takes the first two nodes that read 0 or 1, in tree order, as the like and dislike
        // counts.
        val counts = { rule.onAllNodes(hasText("0") or hasText("1")).fetchSemanticsNodes().take(2).map { it.config[SemanticsProperties.Text][0].text } }
        rule.onAllNodes(hasClickAction())[0].performClick()
        rule.waitAtMost("liked") { counts() == listOf("1", "0") }
        rule.onAllNodes(hasClickAction())[1].performClick()
        rule.waitAtMost("disliked") { counts() == listOf("0", "1") }
        // After the like and then the dislike, the service must report no likes, one dislike and a
        // your value of -1.
        assertEquals(ModelAddressApi.Likes(0, 1, -1), runBlocking { api.likes(movie) })
    }

    @Test
    fun registrationChecksInOrderThenRegisters() {
        show(Lessons.ApiRegister)
        val submit = { click("Зарегистрироваться") }
        // The checks run in a fixed order, so each submit shows the next error: empty login,
        // upper-case login, password under six characters, password without digits, mismatched
        // repeat, then missing surname and missing name.
        submit()
        errorOn("Логин", "Имя пользователя не может быть пустым")
        type("Логин", "Ivan")
        submit()
        errorOn("Логин", "Допускаются только строчные латинские буквы, цифры и точки")
        val login = newLogin()
        type("Логин", login)
        // 12345 has only five characters; secretpw below has letters only; secret1 passes both
        // checks.
        type("Пароль", "12345")
        submit()
        errorOn("Пароль", "Пароль не может быть менее 6 символов")
        type("Пароль", "secretpw")
        submit()
        errorOn("Пароль", "Пароль должен содержать буквы и цифры")
        type("Пароль", "secret1")
        type("Повторите пароль", "secret2")
        submit()
        errorOn("Повторите пароль", "Пароли не совпадают")
        // On a mismatch, the password field is marked in error too.
        rule.onNode(field("Пароль") and SemanticsMatcher.keyIsDefined(SemanticsProperties.Error)).assertExists()
        // A shown password needs no repeat
        rule.onAllNodes(isToggleable())[0].performClick()
        rule.onNode(field("Повторите пароль")).assertDoesNotExist()
        submit()
        errorOn("Фамилия", "Введите фамилию")
        type("Фамилия", "Тестов")
        submit()
        errorOn("Имя", "Введите имя")
        type("Имя", "Тест")
        submit()
        waitFor("Вы зарегистрированы")
        // The service confirms the new account with success 1.
        assertEquals(1, runBlocking { api.login(login, "secret1") }.success)
        // Submitting the same form again brings the answer that the login is taken.
        submit()
        waitFor("Логин $login уже занят")
    }

    @Test
    fun loginChecksThenStoresLogin() {
        val login = stored()
        // A different stored login lets the test see that a failed attempt leaves the settings
        // untouched.
        setLessonsLogin("nobody")
        show(Lessons.ApiLogin)
        val submit = { click("Войти") }
        submit()
        errorOn("Логин", "Имя пользователя не может быть пустым")
        type("Логин", "Ivan")
        submit()
        errorOn("Логин", "Допускаются только строчные латинские буквы, цифры и точки")
        type("Логин", login)
        type("Пароль", "12345")
        submit()
        errorOn("Пароль", "Пароль не может быть менее 6 символов")
        type("Пароль", "secret2")
        submit()
        // A wrong password is reported on the login field, and the password field is marked in
        // error as well.
        errorOn("Логин", "Неверный логин или пароль")
        rule.onNode(field("Пароль") and SemanticsMatcher.keyIsDefined(SemanticsProperties.Error)).assertExists()
        assertEquals("nobody", getLessonsLogin())
        type("Пароль", "secret1")
        submit()
        waitFor("Вы авторизованы")
        // Only a successful login saves both values.
        assertEquals(login to "secret1", getLessonsLogin() to getLessonsPassword())
        click("Регистрация")
        rule.onNodeWithText("Зарегистрироваться").assertExists()
    }

    @Test
    fun sendPutsLetterInInbox() {
        val login = stored()
        show(Lessons.ApiSend)
        waitFor("Иванов Иван")
        // The user list is lazy, so it is scrolled to the new login's index, taken from the
        // service, before its row can be clicked.
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(runBlocking { api.users() }.indexOfFirst { it.login == login })
        click("$login Тест")
        type("Тема", "Письмо себе")
        type("Сообщение", "Здравствуй")
        click("Отправить")
        waitFor("Письмо отправлено")
        assertEquals(listOf("Письмо себе" to "Здравствуй"), inbox(login).map { it.title to it.message })
    }

    @Test
    fun inboxOfStoredLoginOpensLetter() {
        val login = stored()
        send(login, "Привет")
        show(Lessons.ApiInbox)
        waitFor("Привет")
        // Only the stored login's letters, not those of ivanov
        rule.onNodeWithText("Обед").assertDoesNotExist()
        click("Привет")
        waitFor("Текст Привет")
        // The open letter has a single clickable node, and it leads back to the list.
        rule.onNode(hasClickAction()).performClick()
        waitGone("Текст Привет")
        rule.onNodeWithText("Привет").assertExists()
    }

    @Test
    fun sentShowsOutbox() {
        val login = stored()
        runBlocking { api.send(login, "secret1", "ivanov", "Ответ", "Текст ответа") }
        show(Lessons.ApiSent)
        waitFor("Ответ")
        rule.onNodeWithText("Текст ответа").assertExists()
    }

    @Test
    fun deleteRemovesOnServiceAndFromList() {
        val login = stored()
        send(login, "Лишнее")
        send(login, "Нужное")
        show(Lessons.ApiDelete)
        waitFor("Лишнее")
        // Index 1 holds Лишнее, the earlier letter, so the list shows newer letters first.
        shown(rule.onAllNodes(hasContentDescription("Удалить"))[1]).performClick()
        waitGone("Лишнее")
        rule.onNodeWithText("Нужное").assertExists()
        assertEquals(listOf("Нужное"), inbox(login).map { it.title })
    }

    @Test
    fun mailAsksToLogInFirst() {
        // Deleting the setting directly from the database leaves no login, whatever earlier tests
        // stored.
        data.db.createStatement().use { it.executeUpdate("DELETE FROM settings WHERE name = 'lessonsLogin'") }
        show(Lessons.ApiSend)
        rule.onNodeWithText("Сначала авторизуйтесь").assertExists()
    }
}
