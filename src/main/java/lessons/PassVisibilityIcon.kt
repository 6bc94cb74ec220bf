/*
 * Toggle button showing the visibility icon, checked while getShowPass returns true; a change is
 * handed to ShowPassIconChange.
 */
package lessons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun PassVisibilityIcon(showPass: MutableState<Boolean>) {
    // Keying remember on showPass keeps one callback across recompositions and rebuilds it only
    // when a different state object is passed.
    IconToggleButton(
        checked = getShowPass(showPass),
        onCheckedChange = remember(showPass) { ShowPassIconChange(showPass) }
    ) {
        Icon(
            imageVector = Icons.Filled.Visibility,
            contentDescription = null
        )
    }
}
