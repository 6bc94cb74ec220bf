package lessons

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Emits the image and the details as two sibling elements with no container, so the caller's
 * layout decides how they are arranged.
 */
@Composable
private fun UserDetails(user: User) {
    val painter = painterResource(user.photo)
    // A null contentDescription makes accessibility services skip the photo.
    Image(painter = painter,
        contentDescription = null,
        modifier = Modifier
            .padding(10.dp)
            .clip(CircleShape)
    )
    UserDetailsInner(user)
}

// Функция для отображения контактной информации
@Composable
private fun UserDetailsInner(user: User) {
    // SpaceEvenly only spreads the rows when the parent gives a bounded height for fillMaxHeight
    // to fill.
    Column(modifier = Modifier
        .padding(10.dp)
        .fillMaxHeight(),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = user.surName, fontSize = 20.sp)
        Text(text = user.firstName + " " + user.lastName)
        Divider()
        Text(text = user.position, color = Color.Gray)
    }
}
