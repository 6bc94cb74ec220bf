package lessons

import androidx.compose.runtime.MutableState

/**
 * Sets the drop flag.
 */
internal class ModelStaggeredDropTrue(
    private val drop: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Sets the shared flag that callers read through drop.
        drop.value = true
    }
}
