/*
 * Lessons that call the service's movie and mail endpoints: genre and search filters, likes,
 * registration and login forms, and a mailbox that reads, deletes and sends messages. Lists come
 * through served, while button actions launch coroutines in a remembered scope and write their
 * results into MutableState objects. These objects are handed to small accessor functions and to
 * callbacks built elsewhere, so each piece of state lives in one place and screens only pass it
 * on. The mail screens go through Mailbox, which reads the stored login and password and shows
 * only a notice until a login is stored.
 */
package lessons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Divider
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import data.getLessonsLogin
import data.getLessonsPassword
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.LazyColumn
import ui.LazyRow
import ui.verticalScroll

/**
 * A getter, so getApi runs again on each use of api.
 */
private val api: ModelAddressApi get() = ModelAddressApi.getApi("YOUR_API_KEY")

// Avatars the app can draw
private val avatars get() = users.map { it.photo }

/**
 * Shorthand for a remembered state. Like remember, it is tied to its call position, so calls in a
 * loop such as List(5) { state("") } give separate states as long as the count stays the same
 * between compositions.
 */
@Composable
private fun <T> state(value: T) = remember { mutableStateOf(value) }

@Composable
private fun MovieRow(movie: ModelAddressApi.Movie) {
    Column(Modifier.padding(10.dp)) {
        Text(movie.name)
        // substringBefore keeps the year, e.g. 2010 from 2010-07-16, or the whole string when it
        // has no dash. Genres are joined with ", ".
        Text("${movie.release_date.substringBefore('-')}, ${movie.genres.joinToString()}, ★ ${movie.vote_average}", color = Color.Gray, fontSize = 12.sp)
    }
    Divider()
}

@Composable
fun ModelGenres(onExit: () -> Unit, key: String) {
    if (key == "VAsIMg4iXd") Column {
        // null while no genre is picked: all the movies
        var genre by state<Int?>(null)
        val genres = served(listOf()) { genres() }
        // The third argument is enabled, so the picked genre's button is disabled.
        LazyRow { items(genres) { Button({ genre = it.id }, Modifier.padding(5.dp), genre != it.id) { Text(it.name) } } }
        // genre is a key, so each pick starts a new request. While no genre is picked, the request
        // is movies(null).
        val movies = served(listOf(), genre) { movies(genre) }
        LazyColumn { items(movies) { MovieRow(it) } }
    }
}

@Composable
fun ModelSearch(onExit: () -> Unit, key: String) {
    if (key == "S4KiJi7mBb") Column {
        val search = state("")
        FormField(search, "Поиск")
        // Each keystroke changes the key and restarts the request, cancelling the one still
        // running. served records no failure for the cancelled request.
        val movies = served(listOf(), search.value) { movies(search.value) }
        LazyColumn { items(movies) { MovieRow(it) } }
    }
}

/**
 * If the request fails, the previous counts stay.
 */
suspend fun like(state: MutableState<ModelAddressApi.Likes>, movie: ModelAddressApi.Movie, api: ModelAddressApi) {
    try { state.value = api.likes(movie.id) } catch (_: Exception) {}
}

/**
 * Reads the current counts.
 */
fun like(state: MutableState<ModelAddressApi.Likes>) = state.value

// Sends the mark; the service answers the new counts
private fun MutableState<ModelAddressApi.Likes>.mark(like: Int, scope: CoroutineScope, api: ModelAddressApi, movie: ModelAddressApi.Movie) =
    scope.launch { try { value = api.like(like, movie.id) } catch (_: Exception) {} }

/**
 * 1 marks a like and -1 a dislike. Each click launches its own request, and whichever answer
 * arrives last sets the counts.
 */
fun MutableState<ModelAddressApi.Likes>.clickLiked(scope: CoroutineScope, api: ModelAddressApi, movie: ModelAddressApi.Movie) = mark(1, scope, api, movie)

fun MutableState<ModelAddressApi.Likes>.clickDisliked(scope: CoroutineScope, api: ModelAddressApi, movie: ModelAddressApi.Movie) = mark(-1, scope, api, movie)

@Composable
fun ModelLikes(onExit: () -> Unit, key: String) {
    if (key == "7DS9xK1nyS") Column {
        val movies = served(listOf()) { movies() }
        val scope = rememberCoroutineScope()
        // Built again on each recomposition with the current movies, api and scope.
        val item = ModelLikesItem(movies, api, scope)
        // Items are keyed by movie id.
        LazyColumn { items(movies.size, { movies[it].id }) { item(this, it) } }
    }
}

/**
 * The setters and getters below only write or read the given state. Their names tell which form
 * field a caller passes in.
 */
fun setError(state: MutableState<String>, value: String) { state.value = value }
fun setErrorLogin(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setErrorPass(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setErrorPass1(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setErrorPass2(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setErrorSurname(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setErrorFirstname(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setSuccess(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setModelLoginSuccess(state: MutableState<Boolean>, value: Boolean) { state.value = value }
/**
 * An extension form of the same read, used by ModelLogin.
 */
fun MutableState<Boolean>.modelLoginSuccess() = value
fun setModelLoginRegister(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun getLogin(state: MutableState<String>) = state.value
fun getPass1(state: MutableState<String>) = state.value
fun getSurname(state: MutableState<String>) = state.value
fun getFirstName(state: MutableState<String>) = state.value
fun getLastName(state: MutableState<String>) = state.value
fun getPosition(state: MutableState<String>) = state.value
fun loginText(state: MutableState<String>) = state.value
fun passText(state: MutableState<String>) = state.value

// A form field; its error text shows under it
@Composable
private fun FormField(
    value: MutableState<String>, label: String, focus: FocusRequester = remember { FocusRequester() }, error: String? = null,
    isError: Boolean = error != null, hidden: Boolean = false, onChange: (String) -> Unit = { value.value = it }, trailing: @Composable (() -> Unit)? = null
) = OutlinedTextField(
    value.value, onChange, Modifier.focusRequester(focus), label = { Text(label) }, trailingIcon = trailing,
    supportingText = error?.let { { Text(it) } }, isError = isError, singleLine = true,
    visualTransformation = if (hidden) PasswordVisualTransformation() else VisualTransformation.None
)

@Composable
private fun RegistrationForm() {
    // Five requesters, five error flags and five texts, in the order login, first password,
    // repeated password, surname, first name. The same order holds wherever they are passed on.
    val (focusLogin, focusPass1, focusPass2, focusSurname, focusFirstname) = List(5) { remember { FocusRequester() } }
    // errors is kept as a list so the result line below can check that no flag is set.
    val errors = List(5) { state(false) }
    val (errorLogin, errorPass1, errorPass2, errorSurname, errorFirstname) = errors
    val (login, pass1, pass2, surname, firstName) = List(5) { state("") }
    val lastName = state("")
    val position = state("")
    // error holds one message shared by all fields, and each field shows it only while its own
    // flag is on.
    val error = state("")
    val success = state(false)
    val showPass = state(false)
    val scope = rememberCoroutineScope()
    Column(Modifier.verticalScroll(rememberScrollState()).padding(8.dp)) {
        // takeIf gives the message when the flag is on and null otherwise, and null hides the
        // supporting text.
        FormField(login, "Логин", focusLogin, error.value.takeIf { errorLogin.value })
        // Differing passwords are told under the second one
        FormField(pass1, "Пароль", focusPass1, error.value.takeIf { errorPass1.value && !errorPass2.value }, errorPass1.value, !getShowPass(showPass)) {
            PassVisibilityIcon(showPass)
        }
        // When the password is shown, the repeat field leaves the composition while pass2 keeps
        // its text.
        if (!getShowPass(showPass)) {
            FormField(pass2, "Повторите пароль", focusPass2, error.value.takeIf { errorPass2.value }, hidden = true, onChange = remember(pass2) { Pass2Change(pass2) })
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(getShowPass(showPass), remember(showPass) { ShowPassCheckedChange(showPass) })
            Text("Показать пароль")
        }
        FormField(surname, "Фамилия", focusSurname, error.value.takeIf { errorSurname.value })
        FormField(firstName, "Имя", focusFirstname, error.value.takeIf { errorFirstname.value })
        FormField(lastName, "Отчество")
        FormField(position, "Должность")
        // The arguments are positional, so their order must match the parameters of
        // modelRegistrationSubmit.
        Button({
            scope.launch {
                modelRegistrationSubmit(
                    focusLogin, focusPass1, focusPass2, focusSurname, focusFirstname, api, errorLogin, errorPass1, errorPass2,
                    errorSurname, errorFirstname, login, error, pass1, showPass, pass2, surname, firstName, lastName, position, success
                )
            }
        }) { Text("Зарегистрироваться") }
        // The service's answer
        if (errors.none { it.value }) Text(error.value.ifEmpty { if (success.value) "Вы зарегистрированы" else "" })
    }
}

@Composable
fun ModelRegistration(key: String) {
    if (key == "7OWLXm2bO4") RegistrationForm()
}

@Composable
fun ModelLogin(key: String) {
    if (key == "QAy7PYO3TA") {
        val register = state(false)
        // The login states are remembered inside this branch, so switching to registration drops
        // what was typed along with the flags.
        if (register.value) RegistrationForm() else Column(Modifier.padding(8.dp)) {
            val focusLogin = remember { FocusRequester() }
            val focusPass = remember { FocusRequester() }
            val errorLogin = state(false)
            val errorPass = state(false)
            val error = state("")
            val success = state(false)
            val login = state("")
            val pass = state("")
            val showPass = state(false)
            val scope = rememberCoroutineScope()
            // A refused login is told under the login field
            FormField(login, "Логин", focusLogin, error.value.takeIf { errorLogin.value })
            // isError follows errorPass even when this field's message is hidden because the login
            // field already shows it.
            FormField(pass, "Пароль", focusPass, error.value.takeIf { errorPass.value && !errorLogin.value }, errorPass.value, !getShowPass(showPass),
                trailing = { ModelLoginPasswordToggle(showPass)() })
            // ModelLoginSubmit builds the coroutine body, and each click launches a new one.
            Button({ scope.launch(block = ModelLoginSubmit(focusLogin, focusPass, api, errorLogin, errorPass, error, success, login, pass)) }) {
                Text("Войти")
            }
            TextButton(ModelLoginRegisterClick(register)) { Text("Регистрация") }
            // As in the registration form, the shared message shows here only when no field is
            // flagged: the error text first, else the success line, else nothing.
            if (!errorLogin.value && !errorPass.value) Text(error.value.ifEmpty { if (success.modelLoginSuccess()) "Вы авторизованы" else "" })
        }
    }
}

// The mail of the stored login
@Composable
private fun Mailbox(content: @Composable (login: String, password: String?) -> Unit) {
    // Read once, on first composition. A login stored later is seen only after this screen is
    // composed again.
    val login = remember { getLessonsLogin() }
    // The password may be null and is passed on as it is.
    if (login == null) Text("Сначала авторизуйтесь", Modifier.padding(10.dp))
    else Column { content(login, remember { getLessonsPassword() }) }
}

// Back to the list
fun ModelInboxOnClick(state: MutableState<ModelAddressApi.Message?>): () -> Unit = { state.value = null }

/**
 * Also used by ModelSent for each message body.
 */
@Composable
fun ModelInboxMessageBody(message: ModelAddressApi.Message) = Text(message.message, Modifier.padding(15.dp))

@Composable
fun ModelInbox(onExit: () -> Unit, key: String) {
    // Mailbox draws this only when a login is stored.
    if (key == "SyAH2cdiUo") Mailbox { login, password ->
        val messages = served(listOf()) { inbox(login, password).messages }
        val open = state<ModelAddressApi.Message?>(null)
        // open holds the message shown in place of the list, and clicking a row stores that row's
        // message there.
        open.value?.let { Column(Modifier.verticalScroll(rememberScrollState()), content = modelInboxItem(avatars, it, open)) } ?: LazyColumn {
            items(messages) {
                Column(Modifier.fillMaxWidth().clickable { open.value = it }.padding(10.dp)) {
                    Text(it.title)
                    Row {
                        // Positional arguments: the modifier, then the color, then the font size.
                        Text(it.name, Modifier.weight(1f), Color.Gray, 12.sp)
                        Text(it.sent, color = Color.Gray, fontSize = 12.sp)
                    }
                }
                Divider()
            }
        }
    }
}

// Removes the message on the service, then from the list; with no answer the lesson exits
fun ModelDeleteOnClick(
    scope: CoroutineScope, api: ModelAddressApi, message: ModelAddressApi.Message, exit: () -> Unit,
    requested: State<SnapshotStateList<ModelAddressApi.Message>>
): () -> Unit = {
    scope.launch {
        try {
            // A success count of 0 or less leaves the list as it is. The login and password are
            // read from the database at click time.
            if (api.delete(message.id, getLessonsLogin(), getLessonsPassword()).success > 0) requested.value.remove(message)
        } catch (_: Exception) { exit() }
    }
}

/**
 * The delete icon, kept as a value so it can be passed wherever a composable lambda is expected.
 */
val deleteIconContent: @Composable () -> Unit = { Icon(Icons.Default.Delete, "Удалить") }

@Composable
fun ModelDelete(onExit: () -> Unit, key: String) {
    if (key == "V3vksSSFu9") Mailbox { login, password ->
        val answer = served(listOf()) { inbox(login, password).messages }
        // An editable copy of the answer
        val requested = remember(answer) { mutableStateOf(answer.toMutableStateList()) }
        val scope = rememberCoroutineScope()
        LazyColumn {
            // Keyed by id, so removing one message keeps the other rows and their state in place.
            items(requested.value, { it.id }) {
                // ModelDeleteRowContent returns the content for this Column. requested is passed
                // in so that a delete can remove the message from the list.
                Column { ModelDeleteRowContent(rememberScrollState(), avatars, it, this@items, scope, api, onExit, requested)(this) }
                Divider()
            }
        }
    }
}

@Composable
fun ModelSend(onExit: () -> Unit, key: String) {
    if (key == "MMVyvWS4DB") Mailbox { login, password ->
        val users = served(listOf()) { users() }
        // Empty until a recipient chip is picked, and the send button stays disabled until then.
        var to by state("")
        val title = state("")
        val message = state("")
        var result by state("")
        val scope = rememberCoroutineScope()
        // A chip is selected when its user's login equals to, and picking another chip replaces
        // the recipient.
        LazyRow { items(users) { FilterChip(to == it.login, { to = it.login }, { Text("${it.surname} ${it.firstname}") }, Modifier.padding(5.dp)) } }
        FormField(title, "Тема")
        FormField(message, "Сообщение")
        Button({
            scope.launch {
                // The result line shows either the sent notice, the service's error, or the
                // no-answer text, and each click replaces it.
                result = try {
                    api.send(login, password, to, title.value, message.value).let { if (it.success > 0) "Письмо отправлено" else "${it.error}" }
                } catch (_: Exception) { "Кажется, сервер не отвечает \uD83D\uDE25" }
            }
        }, enabled = to.isNotEmpty()) { Text("Отправить") }
        Text(result)
    }
}

@Composable
fun ModelSent(onExit: () -> Unit, key: String) {
    if (key == "XSP6f1lTDq") Mailbox { login, password ->
        val messages = served(listOf()) { outbox(login, password).messages }
        LazyColumn {
            items(messages) {
                Column(Modifier.padding(10.dp)) {
                    Text(it.title)
                    Text(it.sent, color = Color.Gray, fontSize = 12.sp)
                }
                // Each sent message shows its body below its title and time.
                ModelInboxMessageBody(it)
                Divider()
            }
        }
    }
}
