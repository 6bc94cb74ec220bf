/*
 * Holds the sample data the lessons draw from: sixteen users built from one-line strings, each
 * with a photo and three generated reviews, plus lists of colors, icons and fruit pictures, a flow
 * that grows a chat out of those reviews, and two small composables. User and rave read the
 * private photo and text lists, so the sizes of those lists bound every index used here.
 */
package lessons

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow

/**
 * Sixteen avatars, and User indexes this list directly by index, so users can hold at most sixteen
 * entries before photos[index] goes out of bounds.
 */
private val photos = listOf(
    R.drawable.u01, R.drawable.u02, R.drawable.u03, R.drawable.u04, R.drawable.u05, R.drawable.u06, R.drawable.u07, R.drawable.u08,
    R.drawable.u09, R.drawable.u10, R.drawable.u11, R.drawable.u12, R.drawable.u13, R.drawable.u14, R.drawable.u15, R.drawable.u16
)

private val texts = listOf(
    "Прекрасная кухня и уютный зал!", "Лучший борщ в городе.", "Официанты вежливые, всё принесли быстро.",
    "Десерты просто восхитительные!", "Обязательно приду ещё.", "Отличное место для деловой встречи."
)

// A user of the list lessons; index is the position in users, reviews are (avatar, review, date)
class User(val index: Int, val surName: String, val firstName: String, val lastName: String, val position: String) {
    val id = index
    val photo = photos[index]
    val img = photo
    // Review i in 0..2 takes the avatar after the user's own and cycles through the six texts
    // starting at index, then formats index + 1 and i + 3 as two-digit numbers; for index 15 the
    // avatars wrap to photos 0, 1 and 2, the texts are 3, 4 and 5, and the numbers are 16 with 03,
    // 04 and 05.
    val reviews = List(3) { Triple(photos[(index + it + 1) % photos.size], texts[(index + it) % texts.size], "%02d.%02d.2024".format(index + 1, it + 3)) }
    override fun toString() = "$surName $firstName $lastName"
}

/**
 * Splitting with limit 4 keeps the rest of the string, spaces included, as the position, so
 * two-word positions stay whole; mapIndexed gives each user its list position as index.
 */
val users = listOf(
    "Иванов Иван Иванович Генеральный директор", "Петрова Анна Сергеевна Главный бухгалтер",
    "Смирнов Алексей Петрович Руководитель отдела продаж", "Кузнецова Мария Александровна Менеджер по персоналу",
    "Попов Дмитрий Андреевич Ведущий разработчик", "Васильева Елена Викторовна Дизайнер интерфейсов",
    "Соколов Сергей Николаевич Системный администратор", "Михайлова Ольга Игоревна Специалист по маркетингу",
    "Новиков Андрей Владимирович Инженер по тестированию", "Фёдорова Наталья Олеговна Секретарь",
    "Морозов Павел Юрьевич Юрист", "Волкова Татьяна Михайловна Аналитик",
    "Алексеев Николай Сергеевич Менеджер проектов", "Лебедева Ирина Павловна Офис-менеджер",
    "Семёнов Артём Денисович Стажёр", "Егорова Светлана Игоревна Технический писатель"
).mapIndexed { i, s -> s.split(" ", limit = 4).let { User(i, it[0], it[1], it[2], it[3]) } }

/**
 * The name comes first and the color second, the reverse of the icon list below.
 */
val colors = listOf(
    "Красный" to Color.Red, "Жёлтый" to Color.Yellow, "Зелёный" to Color.Green, "Голубой" to Color.Cyan,
    "Синий" to Color.Blue, "Пурпурный" to Color.Magenta, "Серый" to Color.Gray, "Чёрный" to Color.Black
)

val icons = listOf(
    Icons.Default.Home to "Главная", Icons.Default.Favorite to "Избранное", Icons.Default.Search to "Поиск",
    Icons.Default.Person to "Профиль", Icons.Default.Email to "Почта", Icons.Default.Phone to "Звонки",
    Icons.Default.Settings to "Настройки", Icons.Default.Info to "О программе"
)

/**
 * ControlTest reads the labels of the first two fruits by position, so their order matters.
 */
val fruits = listOf(
    R.drawable.p1 to "Яблоко", R.drawable.p2 to "Груша", R.drawable.p3 to "Апельсин", R.drawable.p4 to "Банан",
    R.drawable.p5 to "Виноград", R.drawable.p6 to "Вишня", R.drawable.p7 to "Клубника", R.drawable.p8 to "Лимон"
)

// The chat grows by one review of a random user every second
fun rave() = flow {
    // Each collection gets a fresh list because flow is cold, and the loop runs until the
    // collector cancels, which delay allows between emissions.
    val chat = mutableListOf<Pair<User, String>>()
    while (true) {
        val user = users.random()
        chat += user to user.reviews.random().second
        // Emitting a copy keeps earlier values unchanged as the chat grows, so the first value
        // holds one message, the next two, and so on.
        emit(chat.toList())
        delay(1000)
    }
}

// The picture is a resource file, so nothing is loaded from the network
@Composable
fun AsyncImage(img: String, modifier: Modifier) = Image(painterResource(img), null, modifier, contentScale = ContentScale.Crop)

/**
 * The background is applied before the padding, so the surface color also fills the horizontal
 * padding; the chips' click action does nothing.
 */
@Composable
fun ChipsBox(labels: List<String>, horizontal: Dp) = Row(
    Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface).padding(horizontal = horizontal),
    Arrangement.spacedBy(8.dp)
) {
    for (label in labels) SuggestionChip({}, { Text(label) })
}
