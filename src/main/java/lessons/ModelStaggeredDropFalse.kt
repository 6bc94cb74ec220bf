package lessons

import androidx.compose.runtime.MutableState
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Clears the drop flag.
 *
 * Recall: Function0
 */
internal class ModelStaggeredDropFalse(
    private val dropDelegate: MutableState<Boolean>
) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        // Clears the shared flag, undoing ModelStaggeredDropTrue on the same state.
        dropDelegate.value = false
    }
}
