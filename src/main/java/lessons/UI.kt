/*
 * Shows Material 3 building blocks in Compose: floating action buttons, top and bottom app bars, a
 * scaffold, snackbars, a modal navigation drawer, and a combined screen with a dismissible drawer.
 * Each public Model composable takes a key string and draws its sample only when the key equals
 * one hard-coded constant. Any other key leaves an empty container or nothing at all. Most samples
 * receive an exit callback, which their buttons and the shared ExitMenu dropdown invoke. The
 * drawer samples keep a DrawerState and a remembered coroutine scope. Click handlers open or close
 * the drawer by launching its suspend calls on that scope.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package lessons

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Button
import androidx.compose.material3.DismissibleDrawerSheet
import androidx.compose.material3.DismissibleNavigationDrawer
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.pushBackHandler
import data.getUserName

// Пункты меню навигации
private val items = listOf(
                   Icons.Default.Home to "Главная",
                   Icons.Default.Favorite to "Лента",
                   Icons.Default.Search to "Поиск"
                  )

/**
 * Draws a plus-icon FAB in the bottom-right corner, padded by 10 dp, and its click calls exit.
 * With any other key the padded Box is still laid out but stays empty.
 */
@Composable fun ModelAction(exit: () -> Unit, key: String): Unit
{
 Box(Modifier.padding(10.dp),
     contentAlignment = Alignment.BottomEnd)
 {
  when(key)
  {
   "5YXEqgT2tW" ->
   {
    // Плавающая кнопка действия
    FloatingActionButton(onClick = exit,
                         content = { Icon(Icons.Default.Add, null) })
   }
  }
 }
}

/**
 * Works like ModelAction, but with an extended FAB that shows both a label and an icon.
 */
@Composable fun ModelExtAction(exit: () -> Unit, key: String): Unit
{
 Box(Modifier.padding(10.dp),
     contentAlignment = Alignment.BottomEnd)
 {
  when(key)
  {
   "Ohi2lKxEWv" ->
   {
    // Расширенная версия FAB
    ExtendedFloatingActionButton(text = { Text("ExtendedFAB") },
                                 icon = { Icon(Icons.Default.Add, null) },
                                 onClick = exit)
   }
  }
 }
}

/**
 * The Box fills the available space and pins the bar to the top. The bar is built for
 * Lessons.UiTopBar, so its title shows that entry's position.
 */
@Composable fun ModelTopBar(exit: () -> Unit, key: String): Unit
{
 Box(Modifier.fillMaxSize(),
     contentAlignment = Alignment.TopStart)
 {
  when(key)
  {
   "sj6q4ilWWa"  -> TopBar(exit, Lessons.UiTopBar)
  }
 }
}
/**
 * The title numbers the lesson as ordinal plus one, so the first enum entry reads "Задание №1".
 * The menu icon opens ExitMenu, the phone button does nothing, and the send button calls exit
 * directly.
 */
@Composable private fun TopBar(exit: () -> Unit, lesson: Lessons): Unit =
 TopAppBar(title = { Text("Задание №${lesson.ordinal + 1}") },
           navigationIcon = { ExitMenu(Icons.Default.Menu, exit) },
           actions = // Элементы справа
            {
             IconButton(onClick = {})
             { Icon(Icons.Default.Phone, null) }
             IconButton(onClick = exit)
             { Icon(Icons.Default.Send, null) }
            },
           colors = topBarColors())

/**
 * Every top bar here uses this, so all of them share the theme's primaryContainer background, the
 * same color the bottom bars set.
 */
@Composable fun topBarColors(): TopAppBarColors =
 TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primaryContainer)

/**
 * The bar is drawn only for the matching key and is aligned to the bottom of the full-size Box.
 */
@Composable fun ModelBottomBar(exit: () -> Unit, key: String): Unit
{
 Box(Modifier.fillMaxSize(),
     contentAlignment = Alignment.BottomStart)
 {
  when(key)
  {
   "1DCfUKkrNy" ->
    { BottomBar(exit) }
  }
 }
}
@Composable private fun BottomBar(exit: () -> Unit): Unit =
 BottomAppBar(containerColor = MaterialTheme.colorScheme.primaryContainer)
 {
  ExitMenu(Icons.Default.MoreVert, exit)
  // The year is read from the device clock at each recomposition. widthIn limits the label to 200
  // dp and maxLines keeps it on one line, so a long user name cannot crowd the buttons.
  Text("© ${getUserName()}, ${LocalDate.now().year}", modifier = Modifier.widthIn(max = 200.dp), maxLines = 1)
  // Weight 1 makes the spacer take all leftover width, which pushes the two trailing buttons to
  // the right edge. weight is available because BottomAppBar content runs in a RowScope.
  Spacer(Modifier.weight(1F))
  IconButton(onClick = {}) { Icon(Icons.Default.Done, null) }
  // Кнопка закрытия приложения
  IconButton(onClick = exit) { Icon(Icons.Default.Clear, null) }
 }

/**
 * The open flag lives in remember, so each place that calls ExitMenu keeps its own menu state
 * across recompositions.
 */
@Composable private fun ExitMenu(icon: ImageVector, exit: () -> Unit)
{
 Box(contentAlignment = Alignment.TopStart)
 {
  var open by remember { mutableStateOf(false) }
  IconButton(onClick = { open = true })
            { Icon(icon, null) }
  // A dismiss request sets open back to false. Choosing the item calls exit without closing the
  // menu first.
  DropdownMenu(open, { open = false })
  {
   DropdownMenuItem({ Text("Закрыть приложение") },
                    onClick = exit,
                    leadingIcon = { Icon(Icons.Default.ExitToApp, null) })
  }
 }
}

/**
 * The content lambda is empty, so the scaffold's inner padding is unused and only the bars and the
 * FAB appear.
 */
@Composable fun ModelScaffold(exit: () -> Unit, key: String): Unit
{
 when(key)
 {
  "A3apzByZuZ" ->
  {
   Scaffold(topBar = { TopBar(exit, Lessons.UiScaffold) },
            bottomBar = { BottomBar(exit) },
            floatingActionButton =
            {
                FloatingActionButton(onClick = exit)
                {
                 Icon(Icons.Default.MoreVert, null)
                }
            },
            content = {})
  }
 }
}

@Composable fun ModelSnackbar(key: String): Unit
{
 val scope = rememberCoroutineScope()
 val snackbarHostState = remember { SnackbarHostState() }
 // Каждые 100 мс показывает сообщение, если сейчас никакое не показано
 LaunchedEffect(Unit) {
  while(true)
  {
   delay(100)
   // если сообщение snackbar отсутствует
   if (snackbarHostState.currentSnackbarData == null)
     // Because an action label is given, the default duration keeps the snackbar up until the user
     // acts on it or dismisses it. This call suspends the loop until then, so polling resumes only
     // afterwards.
     snackbarHostState.showSnackbar("${getUserName()}, вы супер!",
                                    "Закрыть")
  }
 }

 when(key)
 {
  "xLF6WGtyXk" ->
   Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) },
            floatingActionButton =
            {
             // при нажатии на кнопку выводит Snackbar
             FloatingActionButton(onClick =
                                   {
                                    scope.launch {
                                                   // SnackbarHostState shows one message at a time, so
                                                   // each call here waits for any snackbar already
                                                   // showing. The second message follows 200 ms after
                                                   // the first one ends. Meanwhile the polling loop
                                                   // sees a current snackbar and adds nothing.
                                                   snackbarHostState.showSnackbar("Первое сообщение",
                                                                                  "Ок")
                                                   delay(200)
                                                   snackbarHostState.showSnackbar("Второе",
                                                                                  "Удалить")
                                   } },
                                  content = {Icon(Icons.Default.MoreVert, null)
                             } )
            },
            content = {})

 }
}

@Composable fun ModelDrawer(exit: () -> Unit, key: String) : Unit
{
 val scope = rememberCoroutineScope()
 val state = rememberDrawerState(DrawerValue.Closed)
 // Если меню закрыто, через 300 мс открывает его
 LaunchedEffect(state.isClosed) {
   if (state.isClosed) {
    delay(300)
    state.open()
   }
 }

 // Кнопка «Назад» закрывает открытое меню
 pushBackHandler(state.isOpen) { modelDrawerClose(scope, state) }

 // Заголовок выбранного пункта меню
 val title = remember { mutableStateOf(items.first().second) }

 // title starts as the label of the first entry, Главная. It drives both the highlight in the
 // sheet and the app bar text.
 when(key)
 {
  // Пример модальной навигации
  "8YsCA7WGZx" ->
  {
   // The sheet takes three quarters of the width. The screen content is only a top app bar whose
   // menu icon opens the drawer.
   ModalNavigationDrawer(drawerContent = { ModalDrawerSheet(modifier = Modifier.fillMaxWidth(0.75f))
                                                         { drawerSheetContent(exit, title,
                                                                              scope, state) } },
                        drawerState = state,
                        content = { TopAppBar(title = { drawerTitle(title) },
                                              navigationIcon = { drawerNavigation(scope, state) },
                                              colors = topBarColors()) })
  }
 }
}
/**
 * Items are matched by label, so one item is highlighted when labels are unique. A click starts
 * the close animation and sets the title at once, without waiting for the drawer to finish
 * closing.
 */
@Composable private fun ColumnScope.drawerSheetContent(exit: () -> Unit, title: MutableState<String>,
                                                      scope: CoroutineScope, state: DrawerState) {
 Spacer(Modifier.height(12.dp))
 items.forEach { item -> NavigationDrawerItem(label = { Text(item.second) },
                                              selected = item.second == title.value,
                                              // Закрывает меню и выбирает пункт
                                              onClick = { modelDrawerClose(scope, state); title.value = item.second },
                                              icon = { Icon(item.first, null) })
               }
 Spacer(Modifier.height(12.dp))
 // OK calls exit directly and leaves the drawer state as it is.
 Button(onClick = exit) { Text("OK") }
}
@Composable private fun drawerTitle(title: MutableState<String>) {
 Text(title.value)
}
@Composable private fun drawerNavigation(scope: CoroutineScope, state: DrawerState) {
 IconButton(onClick = { modelDrawerOpen(scope, state) })
            { Icon(Icons.Default.Menu, null) }
}
/**
 * Both helpers return the launched Job, which the callers here ignore. The drawer change completes
 * after the click handler has returned.
 */
private fun modelDrawerOpen(scope: CoroutineScope, state: DrawerState): Job = scope.launch { state.open() }
private fun modelDrawerClose(scope: CoroutineScope, state: DrawerState): Job = scope.launch { state.close() }

@Composable fun ModelUI(exit: () -> Unit, key: String) : Unit
{
 val scope = rememberCoroutineScope()
 val state = rememberDrawerState(DrawerValue.Closed)
 // The selection holds the whole icon-label pair. Pair equality compares both parts, so the back
 // condition holds only while an entry other than Главная is selected.
 val item  = remember { mutableStateOf(items.first()) }
 // Кнопка «Назад» возвращает к первому пункту меню
 pushBackHandler(item.value != items.first()) { item.value = items.first() }

 when(key)
 {
  "mDSI3Eh5PV" ->
  {
   // The top bar, bottom bar and FAB all write the same item state, so any of them switches the
   // page shown in the title and body. The FAB and the search action both jump to the last entry,
   // Поиск.
   Scaffold(topBar = { TopAppBar(title = { modelUITitle(item) },
                                 navigationIcon = { modelUINavigation(scope, state) },
                                 actions = { modelUIActions(item, exit) },
                                 colors = topBarColors()) },
            bottomBar = {
                        BottomAppBar(containerColor = MaterialTheme.colorScheme.primaryContainer)
                        { modelUIBottomContent(item) } },
            floatingActionButton = {
                                   ExtendedFloatingActionButton(text = { Text("Текст") },
                                                                icon = { Icon(Icons.Default.Check, null) },
                                                                onClick = { item.value = items.last() }) },
            content =
            {
 padding -> DismissibleNavigationDrawer(drawerContent =
                                        { modelUIDrawerContent(padding, exit, scope, state, item) },
                                        drawerState = state,
                                        content = { modelUIDrawerBody(padding, item) })
            })
  }
 }
}
@Composable private fun modelUITitle(item: MutableState<Pair<ImageVector, String>>) {
 Text(item.value.second)
}
@Composable private fun modelUINavigation(scope: CoroutineScope, state: DrawerState) {
 // The button toggles the drawer: it opens a closed drawer and closes it in any other state.
 IconButton(onClick = { if (state.isClosed) modelUIOpen(scope, state) else modelUIClose(scope, state) })
            { Icon(Icons.Default.Menu, null) }
}
@Composable private fun modelUIActions(item: MutableState<Pair<ImageVector, String>>, exit: () -> Unit) {
 IconButton(onClick = { item.value = items.last() }) { Icon(Icons.Default.Search, null) }
 ExitMenu(Icons.Default.MoreVert, exit)
}
@Composable private fun modelUIBottomContent(item: MutableState<Pair<ImageVector, String>>) {
 // There is one button per entry. Unlike the drawer icons, these pass the label as the content
 // description.
 items.forEach { entry -> IconButton(onClick = { item.value = entry }) { Icon(entry.first, entry.second) } }
}
@Composable private fun modelUIDrawerContent(padding: PaddingValues, exit: () -> Unit, scope: CoroutineScope,
                                             state: DrawerState, item: MutableState<Pair<ImageVector, String>>) {
 // The Scaffold padding keeps the sheet between the top bar and the bottom bar.
 DismissibleDrawerSheet(Modifier.padding(padding))
 {
  // Selection compares whole pairs. A click closes the drawer and switches the page, while the
  // extra item below is never selected and calls exit.
  items.forEach { entry -> NavigationDrawerItem(label = { Text(entry.second) },
                                                selected = entry == item.value,
                                                onClick = { modelUIClose(scope, state); item.value = entry },
                                                icon = { Icon(entry.first, null) }) }
  NavigationDrawerItem(label = { Text("Закрыть приложение") },
                       selected = false,
                       onClick = exit,
                       icon = { Icon(Icons.Default.ExitToApp, null) })
 }
}
@Composable private fun modelUIDrawerBody(padding: PaddingValues, item: MutableState<Pair<ImageVector, String>>) {
 // The scaffold padding keeps the label from being drawn under the bars.
 Text(item.value.second, Modifier.padding(padding))
}
/**
 * These do the same work as modelDrawerOpen and modelDrawerClose, but for the drawer state of
 * ModelUI.
 */
private fun modelUIOpen(scope: CoroutineScope, state: DrawerState): Job = scope.launch { state.open() }
private fun modelUIClose(scope: CoroutineScope, state: DrawerState): Job = scope.launch { state.close() }
