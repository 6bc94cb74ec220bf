/*
 * One-argument callback that hands each new string to setPass2 with the stored pass2 state.
 */
package lessons

import androidx.compose.runtime.MutableState

class Pass2Change(
    private val pass2: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        setPass2(pass2, value)
    }

}
