/*
 * Zero-argument callback that closes the whole Compose application through its application scope.
 */
package ui

import androidx.compose.ui.window.ApplicationScope

internal class ExitApplicationAction(
    private val scope: ApplicationScope,
) : () -> Unit {
    override fun invoke() {
        scope.exitApplication()
    }
}
