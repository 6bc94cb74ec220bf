/*
 * Lessons enumerates every lesson, tying each to a Chapter and a display title, and lesson() turns
 * a chosen entry into its composable screen. Callers can pick an entry by position through
 * Lessons.of or walk Lessons.values, and both follow declaration order, so the order of entries
 * here is also the order callers see. lesson() draws anything only when its key matches one fixed
 * string. It then calls one Model composable per entry, handing each its own fixed string and, for
 * some, the onExit callback. An entry without its own branch falls into the empty else and shows
 * nothing.
 */
package lessons

import androidx.compose.runtime.Composable

/**
 * Entries are grouped by chapter in declaration order, and the enum holds 60 of them, so ordinals
 * run 0 to 59. TextColumn is 0 and ControlButton is 4, because the four Text entries come first.
 * Inserting or reordering entries shifts the ordinal of every entry after the change, which alters
 * what Lessons.of returns for an ordinal saved or passed elsewhere.
 */
enum class Lessons(val chapter: Chapter, val title: String) {
    TextColumn(Chapter.Text, "Столбец и цвета"),
    TextRow(Chapter.Text, "Горизонтальный ряд"),
    TextBox(Chapter.Text, "Выравнивание в «коробке»"),
    TextDossier(Chapter.Text, "Секретное досье"),

    ControlButton(Chapter.Control, "Кнопки"),
    ControlImage(Chapter.Control, "Картинки и кнопки-картинки"),
    ControlSwitch(Chapter.Control, "Переключатели"),
    ControlRadio(Chapter.Control, "Одиночный выбор"),
    ControlCheck(Chapter.Control, "Множественный выбор"),
    ControlFields(Chapter.Control, "Ввод текста"),
    ControlFieldTypes(Chapter.Control, "Возможности ввода текста"),
    ControlRegForm(Chapter.Control, "Форма регистрации"),
    ControlSliders(Chapter.Control, "Слайдеры"),
    ControlProgress(Chapter.Control, "Индикаторы прогресса"),
    ControlMenu(Chapter.Control, "Выпадающее меню"),
    ControlBack(Chapter.Control, "Кнопка возврата на телефоне"),

    ListSimple(Chapter.Lists, "Простой список"),
    ListPadding(Chapter.Lists, "Отступы и разделители"),
    ListRows(Chapter.Lists, "Составные элементы: значки"),
    ListColumns(Chapter.Lists, "Составные элементы: изображения"),
    ListCards(Chapter.Lists, "Составные элементы: карточки"),
    ListUsers(Chapter.Lists, "Карточки пользователей"),
    ListLongList(Chapter.Lists, "Длинный список"),
    ListLongRow(Chapter.Lists, "Список по горизонтали"),
    ListPager(Chapter.Lists, "Горизонтальный пейджер"),
    ListVGrid(Chapter.Lists, "Вертикальная сетка"),
    ListHGrid(Chapter.Lists, "Горизонтальная сетка"),
    ListChat(Chapter.Lists, "Пример: оформление чата"),
    ListRave(Chapter.Lists, "Пример: оформление книги отзывов"),
    ListUserList(Chapter.Lists, "Пример: редактор пользователей"),

    UiAction(Chapter.UI, "Кнопка действия"),
    UiExtAction(Chapter.UI, "Другая кнопка действия"),
    UiTopBar(Chapter.UI, "Верхняя панель инструментов"),
    UiBottomBar(Chapter.UI, "Нижняя панель задач"),
    UiScaffold(Chapter.UI, "Общая структура окна приложения"),
    UiSnackbar(Chapter.UI, "Всплывающие сообщения"),
    UiDrawer(Chapter.UI, "Боковое меню"),
    UiTest(Chapter.UI, "Проверьте свои умения"),

    ApiCities(Chapter.API, "Простой список"),
    ApiRegions(Chapter.API, "Редактируемый список"),
    ApiRegionCities(Chapter.API, "Переходы по спискам"),
    ApiWeatherCities(Chapter.API, "Сложные списки"),
    ApiSearchPrice(Chapter.API, "Поиск в списке"),
    ApiAlphaPages(Chapter.API, "Список с группировкой"),
    ApiNumberPages(Chapter.API, "Список со страницами"),
    ApiInfinity(Chapter.API, "Бесконечный список"),
    ApiGenres(Chapter.API, "Навигация по сервису"),
    ApiSearch(Chapter.API, "Поиск по сервису"),
    ApiLikes(Chapter.API, "Пометки «нравится»"),
    ApiRegister(Chapter.API, "Регистрация на сервисе"),
    ApiLogin(Chapter.API, "Авторизация на сервисе"),
    ApiInbox(Chapter.API, "Входящие (сначала авторизуйтесь)"),
    ApiDelete(Chapter.API, "Удаление сообщений"),
    ApiSend(Chapter.API, "Отправка письма (авторизуйтесь)"),
    ApiSent(Chapter.API, "Отправленные (сначала отправьте)"),

    ExtFriends(Chapter.Ext, "Добавление в друзья"),
    ExtSwipes(Chapter.Ext, "«Свайпы» влево и вправо"),
    ExtSwipeButtons(Chapter.Ext, "«Свайпы» с кнопками"),
    ExtDragging(Chapter.Ext, "Перемещение объектов"),
    ExtItemsOrder(Chapter.Ext, "Упорядочивание элементов"),
    /**
     * This semicolon closes the entry list, and Kotlin needs it because the enum body goes on with
     * a companion object; on its own line it lets new entries be appended after a trailing comma.
     */
    ;

    companion object {
        /**
         * Looks up an entry by its position in declaration order, so of(4) gives ControlButton;
         * any ordinal outside 0..59 makes the list index throw IndexOutOfBoundsException instead
         * of returning null.
         */
        fun of(ordinal: Int) = entries[ordinal]
        /**
         * Exposes the same entries list under the name values, matching Chapter.values, so callers
         * iterate lessons in declaration order and thus grouped by chapter.
         */
        val values: List<Lessons> = entries
    }
}

// функции, создающие уроки
@Composable
fun lesson(lesson: Lessons, key: String, onExit: () -> Unit) {
    // Because lesson is called from composition, it emits UI and returns nothing. Unless key
    // equals this exact literal, the call composes no content at all and onExit is never passed
    // on.
    if (key == "F4utAHq5lP") {
        // Exactly one branch runs per call, chosen by the entry, and each Model call gets its own
        // string literal as its last argument. onExit is forwarded only to ControlRegForm,
        // ControlMenu, every UI lesson except UiSnackbar and every API lesson except ApiRegister
        // and ApiLogin.
        when (lesson) {
            Lessons.TextColumn -> ModelLightsColumn("QBCsvQwJSE") // текст в колонне
            Lessons.TextRow -> ModelLightsRow("pzaG8cPCeA") // текст в строке
            Lessons.TextBox -> ModelCompass("vLzA66gVHh") // текст в боксе
            // TextDossier is the only branch that passes a value other than onExit and its
            // literal, placing bond as the first argument.
            Lessons.TextDossier -> ModelJamesBond(bond, "r26VAVdlK8") // длинный текст в строке
            Lessons.ControlButton -> ModelButtons("St3jYpLQ4H") // кнопка
            Lessons.ControlImage -> ModelImages("U0hr0L8mKh") // картинка
            Lessons.ControlSwitch -> ModelSwitches("tkXW2ID9ji") // выключатель
            Lessons.ControlRadio -> ModelRadios("9BvhSEbTif") // радио-кнопка
            Lessons.ControlCheck ->  ModelChecks("eUoXMvSfn7") // чек-бокс
            Lessons.ControlFields -> ModelTextFields("6BNEzNji1y") // поле ввода текста
            Lessons.ControlFieldTypes -> ModelTextFieldTypes("vPGB4JV1sA") // тип поля ввода
            Lessons.ControlRegForm -> ModelRegForm(onExit ,"l1q0lYFHsJ") // форма регистрации
            Lessons.ControlSliders -> ModelSliders("x1Vuj6Tff4") // ползунки
            Lessons.ControlProgress -> ModelProgress("xFg8sYUT2Q") // прогресс
            Lessons.ControlMenu -> ModelMenu(onExit, "JkGCu20cNe") // меню
            Lessons.ControlBack -> ModelBack("NdBWMKlRIb") // меню с фоновой картинкой

            // The Lists branches take only their literal, so none of these screens is given
            // onExit.
            Lessons.ListSimple -> ModelSimple("ZP2gxhDeb0") // простейший список
            Lessons.ListPadding -> ModelPadding("TM8eM7YrdW") // отступы
            Lessons.ListRows -> ModelRows("2IjPkdJm2t") // список строк
            Lessons.ListColumns -> ModelColumns("rtrP5V0G3z") // список колонок
            Lessons.ListCards -> ModelCards("cte22S7CqF") // карточки
            Lessons.ListUsers -> ModelUsers("Ucf3elw4ig") // список пользователей
            Lessons.ListLongList -> ModelLongList("aDFBVn8KUL") // длинный список (~infinity list)
            Lessons.ListLongRow -> ModelLongRow("8bLU334nFB") // длинный список строк
            Lessons.ListPager -> ModelPager("I4qkQUr4dN") // pager
            Lessons.ListVGrid -> ModelVGrid("g6dbIcNxDs") // вертикальная сетка
            Lessons.ListHGrid -> ModelHGrid("C0l15R6D9A") // горизонтальная сетка
            Lessons.ListChat -> ModelChat("dBLuDgHa5f") // сообщения чата
            Lessons.ListRave -> ModelReviews("izBEpOdQOa") // отзывы ресторана
            Lessons.ListUserList -> ModelUserList("0hTWFsZ0TA") // произвольный список

            // From here each UI screen except UiSnackbar receives onExit as its first argument, so
            // those screens can invoke the caller's callback.
            Lessons.UiAction -> ModelAction(onExit, "5YXEqgT2tW") // плавающая кнопка действия
            Lessons.UiExtAction -> ModelExtAction(onExit, "Ohi2lKxEWv") // расширяющаяся кнопка действия
            Lessons.UiTopBar -> ModelTopBar(onExit, "sj6q4ilWWa") // верхняя панель
            Lessons.UiBottomBar -> ModelBottomBar(onExit, "1DCfUKkrNy") // нижняя панель
            Lessons.UiScaffold -> ModelScaffold(onExit, "A3apzByZuZ") // каркас для экрана
            Lessons.UiSnackbar -> ModelSnackbar("xLF6WGtyXk") // принудительное сообщение на экран
            Lessons.UiDrawer -> ModelDrawer(onExit, "8YsCA7WGZx") // модальное меню
            Lessons.UiTest -> ModelUI(onExit, "mDSI3Eh5PV") // экран тестирования

            // Every API branch passes onExit first except ApiRegister and ApiLogin below.
            Lessons.ApiCities -> ModelCities(onExit, "NrEIqz1m5Z") // получение списка городов
            Lessons.ApiRegions -> ModelRegions(onExit, "uQwKB52eSz") // получение списка регионов
            Lessons.ApiRegionCities -> ModelRegionCities(onExit, "TPCmxGJJfs") // получение городов региона
            Lessons.ApiWeatherCities -> ModelWeatherCities(onExit, "rhvYrY2Yhx") // сохранение в базу погоды в разных городах
            Lessons.ApiSearchPrice -> ModelSearchPrice(onExit, "hNSWaMctGP") // поиск цены
            Lessons.ApiAlphaPages -> ModelAlphaPages(onExit, "zyYMWx7yfv") // результат поиска города с подсказками
            Lessons.ApiNumberPages -> ModelNumberPages(onExit, "i9M3hiVlEK") // результат поиска с нумерацией страниц
            Lessons.ApiInfinity -> ModelInfinity(onExit, "R9VzhKMoQv") // результат поиска с автоматической загрузкой
            Lessons.ApiGenres -> ModelGenres(onExit, "VAsIMg4iXd") // кнопки с полученными данными
            Lessons.ApiSearch -> ModelSearch(onExit, "S4KiJi7mBb") // кнопки в ответ на поиск
            Lessons.ApiLikes -> ModelLikes(onExit, "7DS9xK1nyS") // лайки
            // Unlike the API branches around them, these two are given only their literal, so no
            // exit callback reaches them.
            Lessons.ApiRegister -> ModelRegistration("7OWLXm2bO4")  // регистрация
            Lessons.ApiLogin -> ModelLogin("QAy7PYO3TA") // авторизация
            Lessons.ApiInbox -> ModelInbox(onExit, "SyAH2cdiUo") // чтение почтового ящика
            Lessons.ApiDelete -> ModelDelete(onExit, "V3vksSSFu9") // архив письма
            Lessons.ApiSend -> ModelSend(onExit, "MMVyvWS4DB") //отправить письмо
            Lessons.ApiSent -> ModelSent(onExit, "XSP6f1lTDq") //отправленные письма

            // The Ext branches, like the Text and Lists ones, receive only their literal.
            Lessons.ExtFriends -> ModelFriends("uqDZB0KNdH") // прокрутка списка вправо-влево
            Lessons.ExtSwipes -> ModelSwipes("4yd7IZx1bz") // прокрутка карточек вправо-влево
            Lessons.ExtSwipeButtons -> ModelSwipeButtons("J5nIXZ3TPD") // прокрутка с кнопками
            Lessons.ExtDragging -> ModelDragging("TbI2Fp3GGB") // перетаскивание
            Lessons.ExtItemsOrder -> ModelItemsOrder("QAL4ezxGNc") // упорядочивание списка
            else -> {}
        }
    }
}
