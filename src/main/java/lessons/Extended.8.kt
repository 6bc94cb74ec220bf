package lessons

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import ui.ElevatedCard

// Lays out the users in a column and slides each card in and out,
// staggering the start of each animation by the user's index.
@Composable
private fun UserList(show: Boolean, onClick: (User) -> Unit) {
  Column(
    modifier = Modifier.padding(10.dp).fillMaxSize(),
    verticalArrangement = Arrangement.SpaceEvenly,
    horizontalAlignment = Alignment.Start,
  ) {
    // Each card waits index * 50 ms before moving, so index 4 starts 200 ms after the first and
    // finishes at 950 ms; the total delay grows linearly with the list.
    users.forEachIndexed { index, user ->
      val tweenSpec =
        tween<IntOffset>(
          durationMillis = 750,
          delayMillis = index * 50,
        )
      // Enter and exit share one tween, so hiding is staggered top-first too; an offset of
      // fullHeight moves each card exactly its own height below its slot.
      AnimatedVisibility(
        visible = show,
        // This is how we can alter the Composable animated content
        // Note: turning this off will remove the entire contents out of
        // the [Column]
        enter =
          slideInVertically(
            animationSpec = tweenSpec,
            initialOffsetY = { fullHeight -> fullHeight },
          ),
        exit =
          slideOutVertically(
            animationSpec = tweenSpec,
            targetOffsetY = { fullHeight -> fullHeight },
          ),
      ) {

        ElevatedCard(
          modifier = Modifier.fillMaxWidth(),
        ) {
          UserListCardContent(
            onClick = onClick,
            user = user,
          )
        }
      }
    }
  }
}
