package lessons

import androidx.compose.runtime.MutableState
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Sets the drop flag.
 *
 * Recall: Function0
 */
internal class ModelStaggeredDropTrue(
    private val dropDelegate: MutableState<Boolean>
) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        // Sets the shared flag that callers read through dropDelegate.
        dropDelegate.value = true
    }
}
