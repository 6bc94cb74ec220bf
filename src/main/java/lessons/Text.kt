/*
 * Renders fixed Russian labels with Jetpack Compose layouts: a horizontal and a vertical row of
 * traffic-light colours, a nine-point compass in a Box, and a dossier card with label/value rows
 * and a selectable body text. Each composable is a `when` on its `key` argument and draws only for
 * one literal value. With any other key it emits nothing, because no branch has an `else`. The
 * functions share no state and need no call order, and only `ModelJamesBond` takes content from
 * its caller.
 */
package lessons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Raw string kept exactly as written. Because the text starts on the line after the opening quotes
 * and the closing quotes sit on their own line, the value begins and ends with a newline
 * character; no `trimIndent` is applied.
 */
const val bond =
    """
Коммандер Военно-морского флота Великобритании, также известный как «агент 007» — главный персонаж романов британского писателя Яна Флеминга о вымышленном агенте MИ-6.

Получил широкую популярность после начала экранизации романов Флеминга. Серия фильмов о Джеймсе Бонде именуется «бондианой» и является одной из самых продолжительных серий фильмов в истории. С 1962 по 2021 год вышло 25 фильмов (в среднем один фильм в два года). Серия принесла её создателям более 7 млрд. долларов США, став третьим по успешности киносериалом в истории.

Отличительными качествами Бонда являются: авантюризм, решительность, нацеленность на силовое решение конфликтов, равно как черты плейбоя — страсть к женщинам, азартным играм и дорогим гоночным автомобилям, кроме того, он — заядлый курильщик и ценитель изысканного алкоголя. (Википедия)
"""


/**
 * Draws the three labels side by side only when `key` matches the literal below; for any other
 * key, including an empty one, the composable emits no UI.
 */
@Composable
fun ModelLightsRow(key: String) {
    when (key) {
        "pzaG8cPCeA" -> {
            // SpaceBetween spreads the labels apart only when the Row is wider than their combined
            // width; with no size modifier here, that depends on the constraints passed in by the
            // caller.
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // `background` comes before `padding`, so the colour fills the 8 dp padded area as
                // well; in the reverse order only the text's own bounds would be coloured.
                Text(
                    text = "Красный", modifier = Modifier
                        .background(Color.Red)
                        .padding(8.dp)
                )

                Text(
                    text = "Жёлтый", modifier = Modifier
                        .background(Color.Yellow)
                        .padding(8.dp)
                )

                Text(
                    text = "Зелёный", modifier = Modifier
                        .background(Color.Green)
                        .padding(8.dp)
                )
            }
        }
    }
}

/**
 * Same three labels stacked vertically; here the words themselves carry the colour, set on a
 * shared dark background.
 */
@Composable
fun ModelLightsColumn(key: String) {
    when (key) {
        "QBCsvQwJSE" -> {
            // Background is on the Column, so it forms one block behind all three padded labels
            // rather than one block per label.
            Column(
                modifier = Modifier
                    .background(Color.DarkGray)
            ) {
                Text(
                    text = "Красный",
                    modifier = Modifier.padding(8.dp),
                    color = Color.Red
                )
                Text(
                    text = "Жёлтый",
                    modifier = Modifier.padding(8.dp),
                    color = Color.Yellow
                )
                Text(
                    text = "Зелёный",
                    modifier = Modifier.padding(8.dp),
                    color = Color.Green
                )
            }
        }
    }
}

/**
 * Places nine labels at the corners, edge midpoints and centre of a Box via BoxScope `align`. The
 * Box has no size modifier, so the spacing between labels depends entirely on the caller's
 * constraints.
 */
@Composable
fun ModelCompass(key: String) {
    when (key) {
        "vLzA66gVHh" -> {
            // Box draws its children in declaration order, so where labels overlap, later ones are
            // painted over earlier ones.
            Box {
                Text(
                    text = "северо-запад",
                    modifier = Modifier
                        .align(Alignment.TopStart)
                )

                // Cardinal directions use 24 sp and the centre 32 sp; corner labels keep the
                // default text size.
                Text(
                    text = "север",
                    fontSize = 24.sp,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                )

                Text(
                    text = "северо-восток",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                )
                Text(
                    text = "запад",
                    fontSize = 24.sp,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                )
                Text(
                    text = "центр",
                    fontSize = 32.sp,
                    modifier = Modifier
                        .align(Alignment.Center)
                )
                Text(
                    text = "восток",
                    fontSize = 24.sp,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)

                )
                Text(
                    text = "юго-запад",
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                )
                Text(
                    text = "юг",
                    fontSize = 24.sp,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                )
                Text(
                    text = "юго-восток",
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                )
            }
        }
    }
}

/**
 * Builds a card in a Column: a centred title, three label/value rows, a divider, and then the
 * caller's `dossier` text, justified and selectable.
 */
@Composable
fun ModelJamesBond(dossier: String, key: String) {

    when (key) {
        "r26VAVdlK8" -> {
            Column {
                // `align(CenterHorizontally)` is ColumnScope-only and centres the title within the
                // Column's width.
                Text(
                    text = "Секретное досье",
                    fontSize = 24.sp,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(8.dp)
                )
                Row(
                    modifier = Modifier
                        .padding(4.dp)
                ) {
                    // Weights 1 and 3 split the Row's inner width 1:3; for example, a 408 dp Row
                    // minus 2×4 dp padding leaves 400 dp, so the label gets 100 dp and the value
                    // 300 dp. Equal ratios keep the values aligned across rows of equal width.
                    Text(
                        text = "Имя: ",
                        modifier = Modifier.weight(1f),
                        fontStyle = FontStyle.Italic,
                    )
                    Text(
                        text = "Джеймс",
                        modifier = Modifier.weight(3f),
                        fontWeight = FontWeight.SemiBold,
                    )
                }

                Row(
                    modifier = Modifier
                        .padding(4.dp)
                ) {
                    Text(
                        text = "Фамилия: ",
                        modifier = Modifier.weight(1f),
                        fontStyle = FontStyle.Italic,
                    )
                    Text(
                        text = "Бонд",
                        modifier = Modifier.weight(3f),
                        fontWeight = FontWeight.SemiBold,
                    )
                }

                Row(
                    modifier = Modifier
                        .padding(4.dp)
                ) {
                    Text(
                        text = "Возраст: ",
                        modifier = Modifier.weight(1f),
                        fontStyle = FontStyle.Italic,
                    )
                    // Age is a fixed text literal, not a computed value.
                    Text(
                        text = "42",
                        modifier = Modifier.weight(3f),
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                Divider()
                // Only the dossier body can be selected and copied; the title and rows above sit
                // outside the SelectionContainer.
                SelectionContainer {
                    // Justify stretches word spacing so every line except the last fills the
                    // width; an empty `dossier` renders an empty Text with padding only.
                    Text(
                        text = dossier,
                        textAlign = TextAlign.Justify,
                        modifier = Modifier.padding(4.dp)
                    )
                }

            }
        }

    }
}
