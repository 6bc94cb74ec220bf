/*
 * Builds the view of one inbox entry as a composable lambda meant to run inside a Column. The
 * caller passes the list of known avatar keys, the message to show and a shared MutableState, and
 * the state goes only to the envelope button's click handler. The lambda lays out a header row
 * with avatar, sender details and button, then the title line, a divider and a selectable message
 * body.
 */
package lessons

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Returns the lambda instead of drawing, so nothing renders until a ColumnScope invokes it, and
 * the remember call inside works because it runs in that composition.
 */
fun modelInboxItem(avatars: List<String>, message: ModelAddressApi.Message, state: MutableState<ModelAddressApi.Message?>): @Composable (ColumnScope.() -> Unit) = {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The image is drawn only when message.avatar appears in avatars; otherwise the row
            // starts with the text column and no space is reserved for a picture.
            if (avatars.contains(message.avatar)) {
                Image(
                    painterResource(message.avatar),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(5.dp)
                        .size(48.dp)
                        .clip(
                            CircleShape
                        )
                )
            }
            // weight(1f) gives this column all width left over after the avatar and the button.
            Column(
                modifier = Modifier.weight(1f).padding(5.dp)
            ) {
                Text(
                    message.name,
                    fontSize = 14.sp
                )
                Text(
                    message.position,
                    fontSize = 14.sp
                )
                Row(
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1f) makes the sender text take the spare width, which pushes the sent
                    // value to the right edge of the row.
                    Text(
                        message.from,
                        modifier = Modifier.weight(1f),
                        color = Color.Gray,
                        fontSize = 12.sp
                    )
                    Text(
                        message.sent,
                        color = Color.Gray,
                        fontSize = 12.sp
                    )
                }
                Divider()
            }
            // remember keyed on state keeps the same handler across recompositions and builds a
            // new one only when a different state object is passed in.
            IconButton(onClick = remember(state) { ModelInboxOnClick(state) }) {
                Icon(
                    Icons.Default.Email,
                    contentDescription = null
                )
            }
        }
        Text(
            buildAnnotatedString {
                // Only this prefix is gray; the title is appended after the styled block and keeps
                // the default text color.
                withStyle(
                    style = SpanStyle(
                        color = Color.Gray
                    )
                ) {
                    append("Тема: ")
                }
                append(message.title)
            },
            Modifier.padding(15.dp)
        )
        Divider()
        // SelectionContainer lets the user select and copy the text in the body.
        SelectionContainer {
            ModelInboxMessageBody(message)
        }
    }
}
