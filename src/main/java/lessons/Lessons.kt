package lessons

/**
 * Entries are grouped by chapter in the same order as Chapter. Titles are not unique (ListSimple
 * and ApiCities share one), so identify a lesson by its entry or ordinal, never by title.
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
    ;

    companion object {
        /**
         * Turns an ordinal back into its entry, so 0 gives TextColumn. A value below 0 or at least
         * the entry count throws IndexOutOfBoundsException. Inserting or reordering entries
         * changes which lesson a given ordinal names.
         */
        fun of(ordinal: Int) = entries[ordinal]
        /**
         * Declaration order, the same order ordinals follow, so values[i] and of(i) are the same
         * entry.
         */
        val values: List<Lessons> = entries
    }
}
