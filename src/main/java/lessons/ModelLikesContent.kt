/*
 * Renders one movie's card inside a column: its title, genres and overview text, then a footer row
 * with like and dislike buttons and their counts, the production countries and the release year.
 * Like and dislike counts are read from the shared MutableState on each recomposition. Button
 * clicks pass that state, with the coroutine scope and api, to the clickLiked and clickDisliked
 * extensions.
 */
package lessons

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.ThumbDown
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

internal class ModelLikesContent(
    private val movie: ModelAddressApi.Movie,
    private val likeColor: Color,
    private val dislikeColor: Color,
    private val scope: CoroutineScope,
    private val api: ModelAddressApi,
    private val like: MutableState<ModelAddressApi.Likes>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            Modifier
                .padding(10.dp)
        ) {
            Text(text = movie.name)
            // joinToString uses its default ", " separator, so genres ["Drama", "Crime"] show as
            // "Drama, Crime".
            Text(
                text = movie.genres.joinToString(),
                modifier = Modifier.padding(top = 5.dp),
                color = Color.Gray,
                fontSize = 14.sp
            )
            Text(
                text = movie.overview,
                modifier = Modifier.padding(top = 5.dp),
                color = Color.DarkGray,
                fontSize = 12.sp,
                textAlign = TextAlign.Justify
            )
            Row(verticalAlignment = Alignment.CenterVertically) {

                // The click does not change the displayed count here. The numbers update only when
                // like.value is reassigned, because the Text below reads it during composition.
                IconButton(
                    onClick = { like.clickLiked(scope, api, movie) },
                    modifier = Modifier.size(30.dp)
                ) {
                    Icon(imageVector = Icons.Default.ThumbUp, contentDescription = null, tint = likeColor)
                }
                Text(
                    text = like.value.likes.toString(),
                    modifier = Modifier.padding(5.dp),
                    color = likeColor
                )

                IconButton(
                    onClick = { like.clickDisliked(scope, api, movie) },
                    modifier = Modifier.size(30.dp)
                ) {
                    Icon(imageVector = Icons.Default.ThumbDown, contentDescription = null, tint = dislikeColor)
                }
                // This count and the countries text both carry weight(1f), so they split equally
                // the row width left after the icons, the like count and the year.
                Text(
                    text = like.value.dislikes.toString(),
                    modifier = Modifier
                        .padding(5.dp)
                        .weight(1f),
                    color = dislikeColor
                )
                Text(
                    text = movie.production_countries,
                    modifier = Modifier.weight(1f),
                    color = Color.Gray
                )
                // If release_date has no '-', substringBefore returns the whole string:
                // "1999-03-31" shows 1999, and "1999" stays 1999.
                Icon(
                    imageVector = Icons.Default.DateRange,
                    contentDescription = null,
                    modifier = Modifier.padding(end = 5.dp),
                    tint = Color.Gray
                )
                // Only the year part of the release date
                Text(text = movie.release_date.substringBefore('-'), color = Color.Gray)
            }
        }
    }
}
