package ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState

// Back handlers of the open lesson, the newest last
private val backHandlers = mutableListOf<() -> Unit>()

// Registers onBack while enabled and in composition
@Composable
fun pushBackHandler(enabled: Boolean, onBack: () -> Unit) {
    val current = rememberUpdatedState(onBack)
    DisposableEffect(enabled) {
        val handler = { current.value() }
        if (enabled) backHandlers += handler
        onDispose { backHandlers -= handler }
    }
}

// Takes the newest handler off (greedy: runs it); false when there was none
fun popBackHandler(greedy: Boolean = false): Boolean {
    val handler = backHandlers.removeLastOrNull() ?: return false
    if (greedy) handler()
    return true
}
