/*
 * Draws one clickable entry of a solutions list: the lesson's numbered title, then a row with the
 * date, the time and the percent score with a marker. Clicking the entry hands the matching lesson
 * to onClick, and a divider follows each entry.
 */
package ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.Data
import lessons.Lessons

class SolutionItem(
    private val solutions: List<Data>,
    private val onClick: (Lessons) -> Unit,
) {
    @Composable
    fun Content(index: Int) {
        val item = solutions[index]
        val lesson = Lessons.of(item.lesson)
        // Thresholds are checked top down: 100 gets the first marker, 75 the second, 60 the third
        // because it is not above 60, and 20 or lower the last.
        val emo = when {
            item.percent == 100 -> "\uD83D\uDE00"
            item.percent > 60 -> "\uD83D\uDE11"
            item.percent > 20 -> "\uD83D\uDE22"
            else -> "\uD83D\uDE21"
        }

        Column(
            modifier = Modifier
                .clickable(onClick = { onClick(lesson) })
                .padding(8.dp),
        ) {
            // Ordinal is zero-based, so the first lesson shows as 1.
            Text(
                text = "${lesson.ordinal + 1}. ${lesson.title}",
                modifier = Modifier.padding(bottom = 4.dp),
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = item.date.format(dateFormat),
                    modifier = Modifier.weight(1f),
                )
                Text(
                    text = item.time.format(timeFormat),
                    modifier = Modifier.weight(1f),
                )
                // The fixed width keeps the percent column aligned while date and time share the
                // remaining space equally.
                Text(
                    text = "$emo ${item.percent}%",
                    modifier = Modifier.width(75.dp),
                )
            }
        }

        Divider()
    }
}
