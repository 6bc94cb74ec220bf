/*
 * Text-field change callback that writes each new value into the shared text state.
 */
package ui

import androidx.compose.runtime.MutableState

internal class TextChangeHandler(
    private val text: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        MainUIInput.setText(text, value)
    }
}
