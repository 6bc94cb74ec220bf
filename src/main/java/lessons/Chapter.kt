/*
 * Chapter lists the groups that lessons are sorted into, each carrying a display title for the
 * user.
 */
package lessons

enum class Chapter(val title: String) {
    Text("Текст и блоки"),
    Control("Элементы управления"),
    Lists("Списки"),
    UI("Пользовательский интерфейс"),
    API("Клиент сетевого сервиса"),
    Ext("Дополнительные задания");

    companion object {
        val values: List<Chapter> = entries
    }
}
