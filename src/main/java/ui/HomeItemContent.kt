/*
 * Renders one row of a lazy chapter list. It looks up the chapter at the given index, gathers the
 * saved solution for each of its lessons, and picks a status icon from those results, shown before
 * the numbered title with a divider below. Clicking the row passes the chapter with a null lesson
 * to the callback. Solutions are read from Compose State, so the row recomposes when that list
 * changes.
 */
package ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Create
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import data.Data
import lessons.Chapter
import lessons.Lessons

class HomeItemContent(
    private val items: List<Chapter>,
    private val onClick: (Chapter, Lessons?) -> Unit,
    private val solutions: State<List<Data>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val chapter = items[index]
        val lessons = Lessons.values.filter { it.chapter == chapter }
        // One entry per lesson of the chapter: its saved solution, or null if none
        val solution = lessons.map { lesson ->
            solutions.value.firstOrNull { it.lesson == lesson.ordinal }
        }
        Row(
            modifier = Modifier.fillMaxWidth().clickable(
                onClick = remember(onClick, chapter) { { onClick(chapter, null) } }
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            when {
                // A chapter with no lessons gives an empty list, for which all() is true, so it
                // also shows this icon.
                solution.all { it == null } -> {
                    Icon(Icons.Default.Clear, null, tint = Color.White)
                }
                // Every lesson needs a solution at 100; a null fails the check, so [100, null]
                // falls through to the else branch.
                solution.all { it?.percent == 100} -> {
                    Icon(Icons.Default.CheckCircle, null, tint = Color(0xff008000))
                }
                else -> {
                    Icon(Icons.Default.Create, null, tint = Color(0xff808000))
                }
            }
            Text(
                text = "Глава ${chapter.ordinal + 1}. ${chapter.title}",
                modifier = Modifier.padding(6.dp)
            )
        }
        Divider()
    }
}
