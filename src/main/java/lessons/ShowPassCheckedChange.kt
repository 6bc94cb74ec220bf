/*
 * Boolean callback that passes each checked value straight to setShowPass with the showPass state.
 */
package lessons

import androidx.compose.runtime.MutableState

class ShowPassCheckedChange(
    private val showPass: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        setShowPass(showPass, checked)
    }

}
