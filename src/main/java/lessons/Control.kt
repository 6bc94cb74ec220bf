/*
 * Composable demos of basic controls, each drawn only when its key argument equals the fixed
 * string it compares with, and drawing nothing otherwise. Every demo keeps its own state in
 * remember, so the state lasts while the demo stays in the composition and is lost when it leaves.
 * The password demos hold showPass and pass2 as MutableState objects rather than delegated
 * properties. These objects are handed to the accessor functions at the top and to callbacks built
 * elsewhere, so both sides read and write the same state.
 */
package lessons

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import ui.DropdownMenu
import ui.pushBackHandler

/**
 * Plain accessors over MutableState. Reading through getShowPass inside a composable still
 * subscribes that composable to changes of the state.
 */
fun setShowPass(showPass: MutableState<Boolean>, value: Boolean) { showPass.value = value }
fun getShowPass(showPass: MutableState<Boolean>): Boolean = showPass.value
fun setPass2(pass2: MutableState<String>, value: String) { pass2.value = value }
fun getPass2(pass2: MutableState<String>): String = pass2.value

// Скрывает пароль, пока showPass выключен
private fun passTransformation(showPass: MutableState<Boolean>): VisualTransformation =
    if (getShowPass(showPass)) VisualTransformation.None else PasswordVisualTransformation()

@Composable
fun ModelButtons(key: String) {
    if (key == "St3jYpLQ4H") {
        // One count is shared by all five buttons, and each adds 1, so the text shows the total
        // clicks over every style.
        var count by remember { mutableStateOf(0) }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text("Нажато: $count")
            Button({ count++ }) { Text("Кнопка") }
            OutlinedButton({ count++ }) { Text("Контурная") }
            TextButton({ count++ }) { Text("Текстовая") }
            ElevatedButton({ count++ }) { Text("Приподнятая") }
            FilledTonalButton({ count++ }) { Text("Тональная") }
        }
    }
}

@Composable
fun ModelImages(key: String) {
    if (key == "U0hr0L8mKh") {
        // picture holds the resource passed to painterResource. A click on a thumbnail stores that
        // thumbnail's resource, and the large Image redraws with it.
        var picture by remember { mutableStateOf(R.drawable.p1) }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Image(painterResource(picture), picture, Modifier.size(200.dp))
            Row {
                // Картинки-кнопки выбирают большую картинку
                for (p in listOf(R.drawable.p1, R.drawable.p2, R.drawable.p3)) {
                    Image(painterResource(p), null, Modifier.padding(4.dp).size(64.dp).clickable { picture = p })
                }
            }
        }
    }
}

@Composable
fun ModelSwitches(key: String) {
    if (key == "tkXW2ID9ji") {
        var checked by remember { mutableStateOf(false) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The Switch only flips because its callback writes the new value into checked.
            // Without that write it would stay where it is.
            Switch(checked, { checked = it })
            Text(if (checked) "Включено" else "Выключено", Modifier.padding(8.dp))
        }
    }
}

@Composable
fun ModelRadios(key: String) {
    if (key == "9BvhSEbTif") {
        val sizes = listOf("Маленькая", "Средняя", "Большая")
        // The selection is the label itself. A button shows as chosen only when its label equals
        // selected, so exactly one is on at a time.
        var selected by remember { mutableStateOf(sizes[0]) }
        Column {
            for (size in sizes) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(size == selected, { selected = size })
                    Text(size)
                }
            }
        }
    }
}

@Composable
fun ModelChecks(key: String) {
    if (key == "eUoXMvSfn7") {
        val toppings = listOf("Сыр", "Грибы", "Оливки")
        // One flag per topping, matched by index. It must hold as many entries as toppings, since
        // checked[i] is read for each index.
        val checked = remember { mutableStateListOf(false, false, false) }
        Column {
            toppings.forEachIndexed { i, topping ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked[i], { checked[i] = it })
                    Text(topping)
                }
            }
        }
    }
}

@Composable
fun ModelTextFields(key: String) {
    if (key == "6BNEzNji1y") {
        var name by remember { mutableStateOf("") }
        var surname by remember { mutableStateOf("") }
        Column(Modifier.padding(8.dp)) {
            // Each keystroke writes the state, so the greeting below is rebuilt as the user types.
            TextField(name, { name = it }, label = { Text("Имя") })
            OutlinedTextField(surname, { surname = it }, label = { Text("Фамилия") })
            Text("Привет, $name $surname!", Modifier.padding(8.dp))
        }
    }
}

@Composable
fun ModelTextFieldTypes(key: String) {
    if (key == "vPGB4JV1sA") {
        var email by remember { mutableStateOf("") }
        var pass by remember { mutableStateOf("") }
        val showPass = remember { mutableStateOf(false) }
        Column(Modifier.padding(8.dp)) {
            // KeyboardType only hints which on-screen keyboard to offer. It does not check that
            // the text is an address.
            OutlinedTextField(
                email, { email = it },
                label = { Text("Эл. почта") },
                placeholder = { Text("user@mail.ru") },
                leadingIcon = { Icon(Icons.Default.Email, null) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
            )
            // The transformation only changes how the text is drawn, so pass always holds the real
            // characters.
            OutlinedTextField(
                pass, { pass = it },
                label = { Text("Пароль") },
                trailingIcon = { PassVisibilityIcon(showPass) },
                singleLine = true,
                visualTransformation = passTransformation(showPass),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
            )
        }
    }
}

@Composable
fun ModelRegForm(onExit: () -> Unit, key: String) {
    if (key == "l1q0lYFHsJ") {
        var login by remember { mutableStateOf("") }
        var pass1 by remember { mutableStateOf("") }
        val pass2 = remember { mutableStateOf("") }
        val showPass = remember { mutableStateOf(false) }
        Column(Modifier.padding(8.dp)) {
            OutlinedTextField(login, { login = it }, label = { Text("Логин") }, singleLine = true)
            OutlinedTextField(
                pass1, { pass1 = it }, label = { Text("Пароль") }, singleLine = true,
                visualTransformation = passTransformation(showPass)
            )
            // Повтор пароля нужен, только пока пароль скрыт
            if (!getShowPass(showPass)) {
                // This field leaves the composition while the password is shown. pass2 is
                // remembered outside the if, so its text comes back when the password is hidden
                // again. remember(pass2) keeps one change callback per state object instead of
                // making a new one on each recomposition.
                OutlinedTextField(
                    getPass2(pass2), remember(pass2) { Pass2Change(pass2) },
                    label = { Text("Повторите пароль") }, singleLine = true,
                    visualTransformation = PasswordVisualTransformation()
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The same showPass drives both the first field's transformation and whether the
                // repeat field exists.
                Checkbox(getShowPass(showPass), remember(showPass) { ShowPassCheckedChange(showPass) })
                Text("Показать пароль")
            }
            Button(onExit) { Text("Зарегистрироваться") }
        }
    }
}

@Composable
fun ModelSliders(key: String) {
    if (key == "x1Vuj6Tff4") {
        // The slider reports Float values and the text rounds them, e.g. 49.6 shows as 50.
        var value by remember { mutableStateOf(50f) }
        var range by remember { mutableStateOf(20f..80f) }
        Column(Modifier.padding(8.dp)) {
            Text("Значение: ${value.roundToInt()}")
            Slider(value, { value = it }, valueRange = 0f..100f)
            Text("Диапазон: ${range.start.roundToInt()} - ${range.endInclusive.roundToInt()}")
            // 9 промежуточных шагов: значения кратны 10
            RangeSlider(range, { range = it }, valueRange = 0f..100f, steps = 9)
        }
    }
}

@Composable
fun ModelProgress(key: String) {
    if (key == "xFg8sYUT2Q") {
        var percent by remember { mutableStateOf(30) }
        Column(Modifier.padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Both indicators take a lambda read at draw time, and 30 gives a fraction of 0.3.
            LinearProgressIndicator({ percent / 100f }, Modifier.padding(8.dp))
            CircularProgressIndicator({ percent / 100f })
            Text("$percent %", Modifier.padding(8.dp))
            // После 100 % начинает с нуля
            Button({ percent = (percent + 10) % 110 }) { Text("Дальше") }
        }
    }
}

@Composable
fun ModelMenu(onExit: () -> Unit, key: String) {
    if (key == "JkGCu20cNe") {
        // open controls the menu. The icon sets it true, and the dismiss callback or a choice sets
        // it false.
        var open by remember { mutableStateOf(false) }
        var chosen by remember { mutableStateOf("Ничего не выбрано") }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box {
                IconButton({ open = true }) { Icon(Icons.Default.MoreVert, "Меню") }
                DropdownMenu(open, { open = false }) {
                    for (item in listOf("Открыть", "Сохранить")) {
                        // Choosing an item records its name and closes the menu.
                        DropdownMenuItem({ Text(item) }, { chosen = item; open = false })
                    }
                    // Exit calls onExit and leaves chosen and open as they are.
                    DropdownMenuItem({ Text("Выход") }, onExit, leadingIcon = { Icon(Icons.Default.ExitToApp, null) })
                }
            }
            Text(chosen)
        }
    }
}

@Composable
fun ModelBack(key: String) {
    if (key == "NdBWMKlRIb") {
        // -1 means the list is shown. Any other value is the index into fruits of the fruit drawn
        // full size.
        var open by remember { mutableStateOf(-1) }
        // Кнопка «Назад» возвращает к меню
        pushBackHandler(open >= 0) { open = -1 }
        Box(Modifier.fillMaxSize()) {
            // The background is drawn first, so the list or the fruit picture lies on top of it.
            Image(painterResource(R.drawable.weather), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            if (open < 0) {
                Column {
                    // Each fruits entry is a pair whose second item is the button text. The
                    // clicked entry's index is stored in open.
                    fruits.forEachIndexed { i, (_, name) -> TextButton({ open = i }) { Text(name) } }
                }
            } else {
                // The pair's first item gives the picture and its second the content description.
                Image(painterResource(fruits[open].first), fruits[open].second, Modifier.align(Alignment.Center))
            }
        }
    }
}
