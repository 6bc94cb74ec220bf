/*
 * Boolean callback that hands the toggle's checked value to setShowPass unchanged, as
 * ShowPassCheckedChange does.
 */
package lessons

import androidx.compose.runtime.MutableState

class ShowPassIconChange(
    private val showPass: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        setShowPass(showPass, checked)
    }

}
