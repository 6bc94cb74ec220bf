/*
 * Shows a name prompt while the shared name state is null and the main App once it holds a value.
 * Typing and the button go through TextChangeHandler and ConfirmName, which get the text and name
 * states. A launched effect stores the window's frame insets in the shared insets state and
 * resizes the window around them. Small private helpers read and write the MutableState holders.
 */
package ui

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.WindowState
import java.awt.Insets
import kotlinx.coroutines.delay
import lessons.Lessons

class MainUIWindowContent(
    private val state: WindowState,
    private val content: @Composable (lesson: Lessons, quitAction: () -> Unit) -> Unit,
    private val name: MutableState<String?>,
    private val insets: MutableState<Insets>,
) {
    @Composable
    fun FrameWindowScope.Content() {
        // Only null shows the prompt; any non-null value switches to App on the next
        // recomposition.
        if (nameValue(name) == null) {
            Row(
                modifier = Modifier
                    .height(IntrinsicSize.Min)
                    .padding(10.dp)
            ) {
                // The typed text lives inside this branch, so it is forgotten once the name is set
                // and App takes over.
                val textState = remember { mutableStateOf("") }
                OutlinedTextField(
                    value = textValue(textState),
                    onValueChange = remember(textState) { TextChangeHandler(textState) },
                    singleLine = true,
                    label = { Text("Enter your name") },
                    modifier = Modifier.weight(1f)
                )
                // Names of three characters or fewer are ignored (ConfirmName);
                // remembering on textState and name keeps one click handler across recompositions.
                val onClick = remember(textState, name) { ConfirmName(textState, name) }
                Button(
                    onClick = onClick,
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(start = 8.dp, top = 8.dp)
                ) {
                    Text(text = "LET'S GO")
                }
            }
        } else {
            // App gets the current insets value, so it recomposes when the insets state changes.
            App(state, insetsValue(insets), content)
        }
        // Resize the window so the content area keeps its size once the frame insets are known
        LaunchedEffect(window.insets) {
            setInsetsValue(insets, window.insets)
            // The effect is keyed on window.insets, so a change during this wait cancels the run
            // and restarts it. Only the latest insets then resize the window.
            delay(100)
            // The insets are added to a fixed 820 by 802 dp content size; for example, left 8,
            // right 8, top 31 and bottom 8 give 836 by 841 dp.
            state.size = DpSize(
                (820 + insetsValue(insets).left + insetsValue(insets).right).dp,
                (802 + insetsValue(insets).top + insetsValue(insets).bottom).dp
            )
        }
    }
}

private fun textValue(textState: MutableState<String>) = textState.value

private fun setTextValue(textState: MutableState<String>, value: String) {
    textState.value = value
}

private fun nameValue(name: MutableState<String?>) = name.value

private fun insetsValue(insets: MutableState<Insets>) = insets.value

private fun setInsetsValue(insets: MutableState<Insets>, value: Insets) {
    insets.value = value
}
