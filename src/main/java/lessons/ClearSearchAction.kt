/*
 * No-argument callback that passes an empty string to the search setter and an empty
 * TextFieldValue to the text setter, then requests focus.
 */
package lessons

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue

class ClearSearchAction(
    private val focus: FocusRequester,
    private val search: MutableState<String>, private val text: MutableState<TextFieldValue>
) : () -> Unit {
    override fun invoke() {
        setSearch(search, "")
        setText(text, TextFieldValue())
        focus.requestFocus()
    }
}
