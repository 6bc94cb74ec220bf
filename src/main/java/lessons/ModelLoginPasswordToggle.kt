/*
 * Draws a visibility icon toggle bound to a shared boolean state, replacing an inline lambda.
 */
package lessons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Программная замена лямбды:
 * { IconToggleButton(checked = showPass(), onCheckedChange = remember(showPass) {{v -> showPass(v)}}) {} }
 */
class ModelLoginPasswordToggle(
    private val showPass: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        IconToggleButton(
            checked = getShowPass(showPass),
            onCheckedChange = remember(showPass) { ShowPassIconChange(showPass) },
        ) {
            Icon(Icons.Filled.Visibility, null)
        }
    }
}
