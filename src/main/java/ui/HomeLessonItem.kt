/*
 * Renders one lesson row in a lazy list: it takes the lesson at index, finds its saved result in
 * solutions, and shows a status icon, the numbered title and a divider under the row. Reading
 * solutions.value inside the composable makes the row recompose when that list changes. A click
 * goes to a HomeLessonClick built from onClick, the chapter and the lesson.
 */
package ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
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

internal class HomeLessonItem(
    private val items: List<Lessons>,
    private val onClick: (Chapter, Lessons) -> Unit,
    private val chapter: Chapter,
    private val solutions: State<List<Data>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val lesson = items[index]
        // The first Data whose lesson equals this lesson's ordinal wins, so any duplicates are
        // ignored; no match gives null.
        val solution = solutions.value.firstOrNull { it.lesson == lesson.ordinal }

        // Keyed on all three values, so the same click object survives recompositions until one of
        // them changes.
        val onClickAction = remember(onClick, chapter, lesson) {
            HomeLessonClick(onClick, chapter, lesson)
        }
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClickAction),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (solution == null) {
                Icon(Icons.Default.Clear, null, tint = Color.White)

            } else {
                // Only an exact 100 gets the Check icon; any other percent gets Clear with a
                // different tint than the unsolved case.
                if (solution.percent == 100) {
                    Icon(Icons.Default.Check, null, tint = Color(0xff008000))

                } else {
                    Icon(Icons.Default.Clear, null, tint = Color(0xff800000))
                }
            }
            // Ordinals start at 0, so ordinal 0 shows as "1. title".
            Text("${lesson.ordinal + 1}. ${lesson.title}", modifier = Modifier.padding(6.dp))
        }
        Divider()
    }
}
