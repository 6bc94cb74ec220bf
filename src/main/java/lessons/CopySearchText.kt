/*
 * No-argument callback that passes the text field's current string, read via getText, to the
 * search setter and then requests focus.
 */
package lessons

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue

class CopySearchText(
    private val focus: FocusRequester,
    private val text: MutableState<TextFieldValue>,
    private val search: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        setSearch(search, getText(text).text)
        focus.requestFocus()
    }
}
