/*
 * Renders one row of a lazy list as an elevated card. It takes the movie at the given index and
 * keeps a remembered likes state for it. A one-time effect passes that state, the movie and the
 * api to like. Colours worked out from the state are then handed, with the scope and api, to
 * ModelLikesContent.
 */
package lessons

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import ui.ElevatedCard

class ModelLikesItem (
    private val items: List<ModelAddressApi.Movie>,
    private val api : ModelAddressApi,
    private val scope: CoroutineScope,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val item = items[index]
        val like: MutableState<ModelAddressApi.Likes> = remember { mutableStateOf(
            ModelAddressApi.Likes() ) }
        // Because the key is Unit, the effect starts once when the row enters composition and does
        // not restart on recomposition.
        LaunchedEffect(Unit) {
            like(like, item, api)
        }
        // The sign of your picks the tint: 1 colours only like with primary, -1 colours only
        // dislike with error, and 0 leaves both gray.
        val likeColor = if (like(like).your > 0) MaterialTheme.colorScheme.primary else Color.Gray

        val dislikeColor = if (like(like).your < 0) MaterialTheme.colorScheme.error else Color.Gray

        ElevatedCard(modifier = Modifier.padding(5.dp)) {
            with(ModelLikesContent(item, likeColor, dislikeColor, scope, api, like)) { invoke() }
        }
    }
}
