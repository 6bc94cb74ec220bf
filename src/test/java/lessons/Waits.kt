package lessons

import androidx.compose.ui.test.junit4.ComposeContentTestRule

// waitUntil of ui-test-desktop 1.7.3 never throws on its timeout, so the condition does
fun ComposeContentTestRule.waitAtMost(what: Any, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    waitUntil { check(System.currentTimeMillis() < end) { "Timed out: $what" }; condition() }
}
