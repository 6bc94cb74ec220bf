/*
 * Draws one message as a horizontally scrolling row: an optional round avatar, the title above the
 * sender and sent time, a thin divider, and a delete button. The caller's ScrollState drives both
 * horizontalScroll and horizontalSnapHelper, so the two work on the same scroll position. Widths
 * are fractions of the parent taken through the LazyItemScope passed in.
 */
package lessons

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import ui.horizontalSnapHelper

/**
 * Serves as the content block of a Column, so the Column scope passed to invoke goes unused; everything it draws comes from the constructor values.
 */
internal class ModelDeleteRowContent(
    private val scroll: ScrollState,
    private val avatars: List<String>,
    private val message: ModelAddressApi.Message,
    private val items: LazyItemScope,
    private val scope: CoroutineScope,
    private val api: ModelAddressApi,
    private val exit: () -> Unit,
    private val requested: State<SnapshotStateList<ModelAddressApi.Message>>
) {
    @Composable
    operator fun invoke(column: ColumnScope) {
        Row(
            Modifier
                .horizontalScroll(scroll)
                .horizontalSnapHelper(scroll)
            , verticalAlignment = Alignment.CenterVertically
        ) {
            // The avatar, and the painterResource lookup for it, happen only when message.avatar
            // is listed in avatars; otherwise the row starts with the text column.
            if (avatars.contains(message.avatar)) {
                Image(
                    painterResource(message.avatar),
                    null,
                    with(items) { Modifier.fillParentMaxWidth(0.18f) }
                        .padding(5.dp)
                        .clip(CircleShape)
                )
            }
            // With the avatar shown, 0.18 plus 0.8 of the parent width leaves only a thin margin,
            // so the divider and button come into view by scrolling.
            Column(with(items) { Modifier.fillParentMaxWidth(0.8f) }.padding(5.dp)) {
                Text(message.title)
                Row(verticalAlignment = Alignment.Top) {
                    // weight(1f) gives the sender the leftover width, which pushes the sent time
                    // to the right end.
                    Text(message.from, Modifier.weight(1f), Color.Gray, 12.sp)
                    Text(message.sent, color = Color.Gray, fontSize = 12.sp)
                }
            }
            Box(Modifier
                .size(1.dp, 48.dp)
                .background(Color.LightGray))
            // The click handler is built from the current values on each recomposition, and it
            // carries the scope, api, exit callback and requested list.
            IconButton(
                onClick = ModelDeleteOnClick(scope, api, message, exit, requested),
                content = deleteIconContent
            )
        }
    }
}
