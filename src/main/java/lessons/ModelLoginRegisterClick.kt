package lessons

import androidx.compose.runtime.MutableState

/**
 * Это модель для замены лямбды в такой форме:
 *  { setModelLoginRegister(register, true) }
 */
class ModelLoginRegisterClick (
    private val register: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Each click sets register to true; nothing here resets it.
     */
    override fun invoke() {
        setModelLoginRegister(register, true)
    }
}
