/*
 * Acts as a plain () -> Unit callback that writes false into the shared drop state.
 */
package lessons

import androidx.compose.runtime.MutableState

/**
 * Clears the drop flag.
 */
internal class ModelStaggeredDropFalse(
    private val drop: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        drop.value = false
    }
}
