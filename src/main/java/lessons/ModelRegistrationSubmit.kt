/*
 * Validates the registration form field by field and sends a User built from the field values to
 * the API only once every check passes. All error flags are cleared first. Each failed check
 * focuses its field, sets its flag and message, and returns, so only the first problem is
 * reported. A server reply sets the message and success flag, and a thrown exception sets a
 * fallback message instead.
 */
package lessons

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.modelRegistrationSubmit(
    focusLogin: FocusRequester,
    focusPass1: FocusRequester,
    focusPass2: FocusRequester,
    focusSurname: FocusRequester,
    focusFirstname: FocusRequester,
    api: ModelAddressApi,
    errorLogin: MutableState<Boolean>,
    errorPass1: MutableState<Boolean>,
    errorPass2: MutableState<Boolean>,
    errorSurname: MutableState<Boolean>,
    errorFirstname: MutableState<Boolean>,
    login: MutableState<String>,
    error: MutableState<String>,
    pass1: MutableState<String>,
    showPass: MutableState<Boolean>,
    pass2: MutableState<String>,
    surname: MutableState<String>,
    firstName: MutableState<String>,
    lastName: MutableState<String>,
    position: MutableState<String>,
    success: MutableState<Boolean>
) {
    // Clearing every flag first keeps a field from staying marked after its problem is fixed on a
    // later submit.
    setErrorLogin(errorLogin, false)
    setErrorPass1(errorPass1, false)
    setErrorPass2(errorPass2, false)
    setErrorSurname(errorSurname, false)
    setErrorFirstname(errorFirstname, false)

    if (getLogin(login).isEmpty()) {
        focusLogin.requestFocus()
        setError(error, "Имя пользователя не может быть пустым")
        setErrorLogin(errorLogin, true)

        return
    }
    // Every character must be a-z, 0-9 or '.'; for example "ivan.p2" passes, while "Ivan" fails on
    // the uppercase I.
    if (!getLogin(login).all { (it in 'a'..'z' || it in '0'..'9' || it == '.') }) {
        focusLogin.requestFocus()
        setError(
            error,
            "Допускаются только строчные латинские буквы, цифры и точки"
        )
        setErrorLogin(errorLogin, true)

        return
    }
    // Password checks run in order: at least 6 characters, then a letter, then a digit; "abcdef"
    // passes the first two but fails the digit check.
    if (getPass1(pass1).length < 6) {
        setErrorPass1(errorPass1, true)
        focusPass1.requestFocus()
        setError(error, "Пароль не может быть менее 6 символов")
        return
    }
    if (!getPass1(pass1).any { it.isLetter() }) {
        setErrorPass1(errorPass1, true)
        focusPass1.requestFocus()
        setError(error, "Пароль должен содержать буквы и цифры")
        return
    }
    if (!getPass1(pass1).any { it.isDigit() }) {
        setErrorPass1(errorPass1, true)
        focusPass1.requestFocus()
        setError(error, "Пароль должен содержать буквы и цифры")
        return
    }
    // The confirmation field is only checked while the password is hidden
    if (!getShowPass(showPass)) {
        // A mismatch marks both password fields but puts focus on the second one.
        if (getPass2(pass2) != getPass1(pass1)) {
            setErrorPass1(errorPass1, true)
            setErrorPass2(errorPass2, true)
            focusPass2.requestFocus()
            setError(error, "Пароли не совпадают")
            return
        }
    }
    if (getSurname(surname).isEmpty()) {
        focusSurname.requestFocus()
        setError(error, "Введите фамилию")
        setErrorSurname(errorSurname, true)
        return
    }
    if (getFirstName(firstName).isEmpty()) {
        focusFirstname.requestFocus()
        setError(error, "Введите имя")
        setErrorFirstname(errorFirstname, true)
        return
    }

    try {
        val user = ModelAddressApi.User(
            login = getLogin(login),
            password = getPass1(pass1),
            surname = getSurname(surname),
            firstname = getFirstName(firstName),
            lastname = getLastName(lastName),
            position = getPosition(position)
        )
        val r = api.register(user)
        // A null error from the response becomes an empty message.
        setError(error, r.error ?: "")
        // Success is any value of r.success above zero.
        setSuccess(success, r.success > 0)
    } catch (_: Exception) {
        setError(error, "Кажется, сервер не отвечает \uD83D\uDE25")
    }
}
