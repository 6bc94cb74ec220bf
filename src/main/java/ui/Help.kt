/*
 * Renders a static help screen as a single Compose column with a centred title and subtitle, the
 * numbered steps for doing a task, a legend of control icons, a legend of tinted status icons and
 * a footer. Dividers split these sections, and each legend entry is a row that pairs an icon with
 * a padded label. It takes no parameters and reads no state, so everything it shows is fixed text
 * and icons.
 */
package ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Create
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun Help() {
        // The column has no size modifier, so its width follows its widest child, most likely the
        // long step list. Each align(CenterHorizontally) below centres a heading within that
        // width, not within the screen.
        Column() {
            Text(
                text = "Практикум по Jetpack Compose",
                modifier = Modifier
                    .padding(4.dp)
                    .align(CenterHorizontally),
                color = Color.DarkGray,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold
            )

            Text(
                text = "Теперь с Material Design 3!",
                modifier = Modifier
                    .padding(4.dp)
                    .align(CenterHorizontally),
                color = Color.Gray,
                fontStyle = FontStyle.Italic
            )

            Divider(modifier = Modifier.padding(vertical = 4.dp))

            Text(
                text = "Порядок выполнения:",
                modifier = Modifier
                    .padding(4.dp)
                    .align(CenterHorizontally)
            )

            Text(
                text =
                "1. Выберите главу\n" +
                "2. Выберите задание\n" +
                "3. В правой части – то, что вы должны \u00a0\u00a0\u00a0\u00a0получить в итоге\n" +
                "4. Закройте окно, найдите в проекте файл \u00a0\u00a0\u00a0\u00a0Lesson с номером выбранного задания\n" +
                "5. Прочитайте комментарий\n" +
                "6. Выполните задание\n" +
                "7. Запустите снова\n" +
                "8. Если изображения совпадают, нажмите \u00a0\u00a0\u00a0\u00a0кнопку проверки\n" +
                "9. Задание засчитывается только при 100% \u00a0\u00a0\u00a0\u00a0совпадении с эталоном",
                modifier = Modifier.padding(4.dp)
            )

            Divider(modifier = Modifier.padding(vertical = 4.dp))

            Text(
                text = "Элементы управления:",
                modifier = Modifier
                    .padding(4.dp)
                    .align(CenterHorizontally)
            )

            // These icons carry their own contentDescription strings, which accessibility services
            // read out. Those strings differ from the visible labels beside them.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Home, "Уроки")
                Text(text = "Список заданий", modifier = Modifier.padding(4.dp))
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Menu, "История")
                Text(text = "История выполнения", modifier = Modifier.padding(4.dp))
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.ArrowBack, "Назад")
                Text(text = "Кнопка «Назад»", modifier = Modifier.padding(4.dp))
            }

            // The same Check glyph appears again in the status legend below. Here it is untinted
            // and stands for the compare button.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Check, "Проверить")
                Text(text = "Сравнить изображение с эталоном", modifier = Modifier.padding(4.dp))
            }

            Divider(modifier = Modifier.padding(vertical = 4.dp))

            Text(
                text = "Индикация выполнения заданий:",
                modifier = Modifier
                    .padding(4.dp)
                    .align(CenterHorizontally)
            )

            // Status icons pass a null contentDescription and are skipped by accessibility
            // services, so the adjacent text is the only description read. Each tint is an ARGB
            // literal given inline rather than taken from the theme.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    Icons.Default.CheckCircle,
                    tint = Color(0xFF008000),
                    contentDescription = null
                )
                Text(text = "Успешно пройденная глава", modifier = Modifier.padding(4.dp))
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    Icons.Default.Create,
                    tint = Color(0xFF808000),
                    contentDescription = null
                )
                Text(text = "Частично пройденная глава", modifier = Modifier.padding(4.dp))
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                // This Check is tinted, which tells it apart from the untinted compare-button
                // Check in the controls legend.
                Icon(Icons.Default.Check, tint = Color(0xFF008000), contentDescription = null)
                Text(text = "Верно решённое задание (100%)", modifier = Modifier.padding(4.dp))
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Clear, tint = Color(0xFF800000), contentDescription = null)
                Text(text = "Результат не совпал с эталоном (0-99%)", modifier = Modifier.padding(4.dp))
            }

            // With weight(1f), the spacer takes whatever height the other children leave unused
            // and pushes the footer to the bottom. This happens only when the parent gives the
            // column a bounded height. Under unbounded height, such as in a vertical scroll, the
            // weight has no space to fill.
            Spacer(modifier = Modifier.weight(1f))

            // Footer text uses a smaller 12.sp size than the body text and is centred like the
            // headings.
            Text(
                text = "Разработка: Иван Петров © Учебный центр 2022–2023",
                modifier = Modifier
                    .padding(4.dp)
                    .align(CenterHorizontally),
                fontSize = 12.sp
            )
    }
}
