/*
 * Confirms a typed name by copying it into the shown name state and into the stored user name.
 */
package ui

import androidx.compose.runtime.MutableState
import data.setUserName

internal class ConfirmName(
    private val text: MutableState<String>,
    private val name: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Needs four or more characters; shorter input is ignored.
        if (MainUIInput.readText(text).length > 3) {
            MainUIHelpers.setName(name, MainUIInput.readText(text))
            setUserName(MainUIInput.readText(text), "DJehQwEpAL")
        }
    }
}
