/*
 * Checks the login form and, if the input passes, calls the login api and writes the outcome into
 * shared states. The checks run in order and stop at the first failure, each setting a message, an
 * error flag and focus on the field at fault. A success value above zero stores the credentials
 * through setLessonsLogin and setLessonsPassword.
 */
package lessons

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import data.setLessonsLogin
import data.setLessonsPassword
import kotlinx.coroutines.CoroutineScope

/**
 * Заменяет лямбду:
 * {
 *   scope.launch {
 *     errorLogin(false); errorPass(false)
 *     if (loginText.isEmpty()) { ... ; requestFocus; return@launch }
 *     if (!loginText.all{...}) { ... }
 *     if (passText.length < 6) { ... }
 *     val res = api.login(loginText, passText)
 *     ...
 *   }
 * }
 */
class ModelLoginSubmit(
    private val focusLogin: FocusRequester,
    private val focusPass: FocusRequester,
    private val api: ModelAddressApi,
    private val errorLogin: MutableState<Boolean>,
    private val errorPass: MutableState<Boolean>,
    private val error: MutableState<String>,
    private val success: MutableState<Boolean>,
    private val login: MutableState<String>,
    private val pass: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Both flags are cleared first, so a flag from an earlier attempt does not remain when
        // this attempt fails on the other field or succeeds.
        setErrorLogin(errorLogin, false)
        setErrorPass(errorPass, false)

        if (loginText(login).isEmpty()) {
            focusLogin.requestFocus()
            setError(error, "Имя пользователя не может быть пустым")
            setErrorLogin(errorLogin, true)
            return
        }
        // Only a to z, 0 to 9 and dots pass, so "ivan.2" is accepted while "Ivan" or "a_b" is
        // rejected.
        if (!loginText(login).all { it in ('a'..'z') + ('0'..'9') + '.' }) {
            focusLogin.requestFocus()
            setError(error, "Допускаются только строчные латинские буквы, цифры и точки")
            setErrorLogin(errorLogin, true)
            return
        }
        if (passText(pass).length < 6) {
            setErrorPass(errorPass, true)
            focusPass.requestFocus()
            setError(error, "Пароль не может быть менее 6 символов")
            return
        }

        try {
            val res = api.login(loginText(login), passText(pass))
            // A null server error becomes an empty message and clears both field flags, while any
            // non-null error marks both fields.
            setError(error, res.error ?: "")
            setErrorLogin(errorLogin, res.error != null)
            setErrorPass(errorPass, res.error != null)
            setModelLoginSuccess(success, res.success > 0)
            if (success.modelLoginSuccess()) {
                // Хранилище
                setLessonsLogin(loginText(login))
                setLessonsPassword(passText(pass))
            }
        } catch (_: Exception) {
            // If the call throws, only the message is set: the flags stay cleared and success
            // keeps its earlier value.
            setError(error, "Кажется, сервер не отвечает \uD83D\uDE25")
        }
    }
}
