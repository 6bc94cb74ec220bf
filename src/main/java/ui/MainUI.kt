/*
 * Builds a desktop Compose window for a lesson trainer: a left card for the user's solution, home
 * list or log, a right card for the sample or help, and a bottom bar with navigation and a check
 * button. App owns all screen state as remembered MutableState objects and hands them by reference
 * to content and action classes, which both read and write them, so any change recomposes the
 * whole screen. Checking works on real screen pixels: compare and difference use java.awt.Robot to
 * capture two equally sized rectangles and score or mark the pixels that differ. mainUI starts the
 * application, loads the user name into the window title and hosts App through
 * MainUIWindowContent.
 */
package ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.ListAlt
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Divider
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toPainter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.platform.Font
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import data.Data
import data.currentLesson
import data.solutionLog
import data.solutions
import java.awt.Insets
import java.awt.Rectangle
import java.awt.Robot
import java.awt.image.BufferedImage
import java.io.File
import java.time.format.DateTimeFormatter
import javax.imageio.ImageIO
import kotlinx.coroutines.launch
import lessons.Chapter
import lessons.Lessons
import kotlin.math.roundToInt

/**
 * Shown both in the window title and in the footer of the chapter list.
 */
const val VERSION = "1.5.3"

/**
 * Pattern gives day, month and four-digit year separated by dots, after a fixed prefix character;
 * the pattern on the next line gives 24-hour time.
 */
val dateFormat = DateTimeFormatter.ofPattern("\uD83D\uDCC5 dd.MM.yyyy")
val timeFormat = DateTimeFormatter.ofPattern("\u23F1 HH:mm:ss")

val rootUI = FontFamily(Font("PT-Root-UI_Regular.ttf"))

/**
 * Only bodyLarge is overridden, so every other text style keeps the Material3 defaults.
 */
val typography = Typography(bodyLarge = TextStyle(fontSize = 17.sp, fontFamily = rootUI))

/**
 * Lays out the two cards and the bottom bar; the content lambda receives the open lesson and a
 * callback and is passed on to AppCardContent.
 */
@Composable
fun App(
    windowState: WindowState,
    insets: Insets,
    content: @Composable (Lessons, () -> Unit) -> Unit
) {
    // A dark shadow offset by 2 px with a 2 px blur keeps the gray captions readable where they
    // overlap the card edges.
    val shadowedStyle =
        MaterialTheme.typography.bodyLarge.copy(shadow = Shadow(Color.DarkGray, Offset(2f, 2f), 2f))

    val stateHome = rememberLazyListState()
    // An initial index of Int.MAX_VALUE is clamped by the lazy list to its last item, so the log
    // opens at its end.
    val stateLog = rememberLazyListState(Int.MAX_VALUE)

    // -1 means not checked yet; otherwise it holds a 0..100 score, and the bottom bar picks its
    // message from this value.
    val percentState = remember { mutableStateOf(-1) }
    val percent by percentState
    // offset1 belongs to the solution card and offset2 to the sample card; only one size is kept
    // because both rectangles are captured with the same size.
    val size = remember { mutableStateOf(IntSize.Zero) }
    val offset1 = remember { mutableStateOf(Offset.Zero) }
    val offset2 = remember { mutableStateOf(Offset.Zero) }

    // Each state is kept as an object for the helper classes and as a delegate for reads in this
    // function.
    val chapterState = remember { mutableStateOf<Chapter?>(null) }
    var chapter by chapterState
    val lessonState = remember { mutableStateOf<Lessons?>(null) }
    var lesson by lessonState
    val showLogState = remember { mutableStateOf(false) }
    val showLog by showLogState
    val showDiffState = remember { mutableStateOf<Painter?>(null) }
    var showDiff by showDiffState

    val scope = rememberCoroutineScope()

    // Runs once on first composition and restores the saved lesson; when currentLesson is null,
    // lesson and chapter stay null and the home list is shown.
    LaunchedEffect(Unit) {
        lesson = currentLesson?.let { Lessons.of(it) }
        chapter = lesson?.chapter
    }
    // Every chapter change scrolls the home list back to its first item.
    LaunchedEffect(chapter) {
        stateHome.scrollToItem(0)
    }
    // Any change of lesson drops the difference image, so an overlay from a previous check is
    // never shown over a different lesson.
    LaunchedEffect(lesson) {
        showDiff = null
    }

    // White surface and tint keep the elevated cards pure white, which compare treats as
    // background.
    MaterialTheme(colorScheme = lightColorScheme(surface = Color.White, surfaceTint = Color.White), typography = typography) {
        Column {
            // The card row takes all height left over by the fixed 32 dp bar.
            Row(modifier = Modifier.weight(1f)) {
                Box(modifier = Modifier.weight(1f)) {
                    ElevatedCard(
                        modifier = Modifier.padding(10.dp)
                    ) {
                        // The user's solution area; its position and size are used for the comparison
                        AppCardContent(size, offset1, lessonState, content, 0, stateLog, percentState, stateHome, chapterState, showLogState, showDiffState)(this)
                    }
                    // The negative offset lifts the caption onto the card's top edge, and its
                    // white background hides the border behind it; the task number is the lesson
                    // ordinal plus one.
                    Text(
                        text = if (lesson != null) "Ваш вариант выполнения задания №${lesson?.ordinal?.plus(1)}" else if (showLog) "Журнал выполнения" else "Выберите задание",
                        modifier = Modifier.offset(25.dp, (-4).dp).background(Color.White),
                        color = Color.Gray,
                        style = shadowedStyle
                    )
                }
                Box(modifier = Modifier.weight(1f)) {
                    ElevatedCard(
                        modifier = Modifier.padding(10.dp)
                    ) {
                        // The sample area; its position is used for the comparison
                        LessonCardContent(offset2, lessonState)(this)
                    }
                    Text(
                        text = if (lesson != null) "Образец выполнения задания №${lesson?.ordinal?.plus(1)}" else "Справка",
                        modifier = Modifier.offset(25.dp, (-4).dp).background(Color.White),
                        color = Color.Gray,
                        style = shadowedStyle
                    )
                }
            }
            Row(modifier = Modifier.height(32.dp)) {
                Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.SpaceAround, verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = ChapterBackAction(showLogState, chapterState, lessonState)) {
                        Icon(imageVector = Icons.Outlined.Home, contentDescription = "На главную")
                    }
                    IconButton(onClick = LogBackAction(showLogState, lessonState)) {
                        Icon(imageVector = Icons.Outlined.ListAlt, contentDescription = "Журнал")
                    }
                    // Back goes to the lesson's own back handler first, then steps out: lesson, log, chapter.
                    IconButton(onClick = AppBackAction(lessonState, showLogState, chapterState)) {
                        Icon(imageVector = Icons.Outlined.ArrowBack, contentDescription = "Выбор задания")
                    }
                }
                Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                    Spacer(modifier = Modifier.width(30.dp))
                    // Branch order matters: no lesson wins first, then -1 as unchecked, then
                    // exactly 100; any other value, e.g. 87, shows as an 87% match.
                    when {
                        lesson == null -> Text(text = "Выберите задание для проверки", color = Color.Gray, style = shadowedStyle)
                        percent < 0 -> Text(text = "Не проверено, нажмите кнопку →", color = Color.Gray, style = shadowedStyle)
                        percent == 100 -> Text(text = "Задание выполнено", color = Color(0xFF008000), style = shadowedStyle)
                        else -> Text(text = "Варианты совпадают на $percent%", color = Color(0xFF800000), style = shadowedStyle)
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    // Enabled only while a lesson is open; the action receives the offsets, size,
                    // window state and insets it needs for the check.
                    IconButton(onClick = LessonStartAction(lessonState, windowState, insets, scope, showDiffState, percentState, offset1, offset2, size), enabled = lesson != null) {
                        AppCheckIconContent(showDiffState)()
                    }
                    Spacer(modifier = Modifier.width(30.dp))
                }
            }
        }
    }
}

/**
 * With a null chapter it lists every chapter; otherwise it shows a clickable header that leads
 * back, followed by the lessons of that chapter.
 */
@Composable
fun Home(state: LazyListState = rememberLazyListState(), chapter: Chapter?, onClick: (Chapter?, Lessons?) -> Unit) {
    Box {
        // produceState starts from an empty list and loads solutions once, so items first draw
        // without solution data and recompose when it arrives.
        val solutions = produceState(initialValue = emptyList<Data>()) { value = solutions() }
        LazyColumn(modifier = Modifier.verticalScrollHelper(state), state = state) {
            when (chapter) {
                null -> items(Chapter.values.size, null, HomeItemContentType(HomeItemDefaultContentType, Chapter.values)) {
                    HomeItemContent(Chapter.values, onClick, solutions)(this, it)
                }
                else -> {
                    item {
                        // The header leads back to the chapter list
                        Row(Modifier.fillMaxWidth().clickable(onClick = HomeDefaultClick(onClick)), verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Outlined.ArrowBack, null)
                            Text(text = "Глава ${chapter.ordinal + 1}. ${chapter.title}", modifier = Modifier.padding(6.dp))
                        }
                        Divider()
                    }
                    // Filtering keeps the order of Lessons.values.
                    val lessons = Lessons.values.filter { it.chapter == chapter }
                    items(lessons.size, null, HomeItemContentType(HomeItemDefaultContentType, lessons)) {
                        HomeLessonItem(lessons, onClick, chapter, solutions)(this, it)
                    }
                }
            }
        }
        // The version footer appears only on the chapter list.
        if (chapter == null) Text(text = "Jetpack Compose ${VERSION} (material3), Kotlin ${KotlinVersion.CURRENT}, Java ${System.getProperty("java.version")}", modifier = Modifier.padding(4.dp).align(Alignment.BottomCenter), fontSize = 12.sp)
        VerticalScrollbar(rememberScrollbarAdapter(state), modifier = Modifier.align(Alignment.TopEnd))
    }
}

/**
 * Lists the solution log; each entry's lesson field is mapped through Lessons.of to build the
 * content types.
 */
@Composable
fun Log(state: LazyListState = rememberLazyListState(), onClick: (Lessons) -> Unit) {
    Box {
        val solutions by produceState(initialValue = emptyList<Data>()) { value = solutionLog() }
        LazyColumn(modifier = Modifier.verticalScrollHelper(state), state = state) {
            // A null key means items are identified by position.
            items(solutions.size, null, LogItemContentType(LogItemDefaultKey, solutions.map { Lessons.of(it.lesson) })) {
                SolutionItem(solutions, onClick).Content(it)
            }
        }
        VerticalScrollbar(rememberScrollbarAdapter(state), modifier = Modifier.align(Alignment.TopEnd))
    }
}

/**
 * Scores how closely the solution area matches the sample from screen pixels, comparing exact ARGB
 * values, so any anti-aliasing difference counts as a mismatch. Robot needs a non-headless
 * environment, and createScreenCapture throws IllegalArgumentException when the width or height is
 * zero, as with IntSize.Zero.
 */
internal fun compare(offset1: IntOffset, offset2: IntOffset, size: IntSize): Int {
    val robot = Robot()
    val img1 = robot.createScreenCapture(Rectangle(offset1.x, offset1.y, size.width, size.height))
    val img2 = robot.createScreenCapture(Rectangle(offset2.x, offset2.y, size.width, size.height))
    var equal = 0
    var used = 0
    for (y in 0 until size.height) {
        for (x in 0 until size.width) {
            // White pixels are background: only non-white sample pixels are counted,
            // extra non-white pixels of the solution are penalized
            if (img2.getRGB(x, y) != 0xFFFFFFFF.toInt()) {
                // Worked case: 200 non-white sample pixels, 180 matching and 30 stray solution
                // pixels on white give equal = 150 and a score of 75.
                used++
                if (img1.getRGB(x, y) == img2.getRGB(x, y)) equal++
            } else if (img1.getRGB(x, y) != 0xFFFFFFFF.toInt()) equal--
        }
    }
    // Stray pixels can push equal below zero; clamping keeps the score at 0 or above.
    if (equal < 0) equal = 0
    // A sample with no non-white pixels scores 100 whatever the solution holds.
    return if (used == 0) 100 else (equal * 100.0 / used).roundToInt()
}

/**
 * Returns a mask the size of the areas in which every pixel that differs between the two captures
 * is painted diffColor, opaque green by default. Unlike compare, white gets no special treatment
 * here.
 */
internal fun difference(offset1: IntOffset, offset2: IntOffset, size: IntSize, diffColor: Int = 0xFF00FF00.toInt()): BufferedImage {
    val robot = Robot()
    val img1 = robot.createScreenCapture(Rectangle(offset1.x, offset1.y, size.width, size.height))
    val img2 = robot.createScreenCapture(Rectangle(offset2.x, offset2.y, size.width, size.height))
    // A new TYPE_INT_ARGB image starts fully transparent, so pixels that match stay see-through.
    val img3 = BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB)
    for (y in 0 until size.height) {
        for (x in 0 until size.width) {
            if (img1.getRGB(x, y) != img2.getRGB(x, y)) img3.setRGB(x, y, diffColor)
        }
    }
    return img3
}

internal fun screenshot(offset: IntOffset, size: IntSize, name: String) {
    // Matches characters that Windows forbids in file names.
    val badChars = Regex("[\\\\/:*?\"<>|]")
    val robot = Robot()
    val img = robot.createScreenCapture(Rectangle(offset.x, offset.y, size.width, size.height))
    // Each forbidden character becomes a dash, e.g. "a/b:c" is written to "a-b-c.png" in the
    // working directory.
    val outputFile = File(badChars.replace("$name.png", "-"))
    ImageIO.write(img, "png", outputFile)
}

/**
 * COMPUTERNAME is checked before HOSTNAME; null comes back when neither variable is set, and an
 * empty value is returned as it is.
 */
fun computerName(): String? {
    val compName = "COMPUTERNAME"
    val hostName = "HOSTNAME"
    val env = System.getenv()
    return when {
        env.containsKey(compName) -> env[compName]
        env.containsKey(hostName) -> env[hostName]
        else -> null
    }
}

/**
 * The window has a fixed size and stays on top, which keeps other windows from covering the areas
 * that compare and difference capture from the screen.
 */
fun mainUI(content: @Composable (Lessons?, () -> Unit) -> Unit) = application {
    // Insets start at zero and are handed to the window content together with the window state.
    val insets = remember { mutableStateOf(Insets(0, 0, 0, 0)) }
    val nameState = remember { mutableStateOf<String?>(null) }
    val name by nameState
    val state = rememberWindowState(size = DpSize(836.dp, 841.dp))
    LaunchedEffect(Unit) {
        // loadUserName fills nameState; until then the title asks for a name.
        loadUserName(nameState)
    }
    Window(::exitApplication, state, title = name?.let { "Версия ${VERSION} (material3). Задание выполнил(и): $it" } ?: "Введите имя", icon = painterResource("app_icon.png"), resizable = false, alwaysOnTop = true) {
        MainUIWindowContent(state, content, nameState, insets).run { Content() }
    }
}

/**
 * Small wrappers that write and read a text state; each write recomposes every composable that
 * reads the value.
 */
internal object MainUIInput {
    fun setText(text: MutableState<String>, value: String) {
        text.value = value
    }

    fun readText(text: MutableState<String>) = text.value
}

internal object MainUIHelpers {
    /**
     * Setting null brings the window title back to the name prompt.
     */
    fun setName(name: MutableState<String?>, value: String?) {
        name.value = value
    }
}
