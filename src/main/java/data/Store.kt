/*
 * Keeps the settings and the attempt log in one shared JDBC connection, and every read or write
 * locks on that connection, so calls from different threads run one at a time. Settings are
 * name-value rows that overwrite by name. The log only grows, and a lesson's result is its row
 * with the largest id. initData fills userName from the stored setting; until it runs, userName
 * stays null.
 */
package data

import java.sql.Connection
import java.sql.DriverManager
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Results, the log and the settings live in one SQLite file in the working directory.
internal val db: Connection by lazy {
    // The tables are made on first use of db, so every function below can rely on them existing.
    DriverManager.getConnection("jdbc:sqlite:lessons.db").also {
        it.createStatement().use { st ->
            st.executeUpdate("CREATE TABLE IF NOT EXISTS log (id INTEGER PRIMARY KEY AUTOINCREMENT, lesson INTEGER NOT NULL, date TEXT NOT NULL, time TEXT NOT NULL, percent INTEGER NOT NULL)")
            st.executeUpdate("CREATE TABLE IF NOT EXISTS settings (name TEXT PRIMARY KEY, value TEXT)")
        }
    }
}

// Named apart on the JVM from getUserName(), which reads the stored name.
@get:JvmName("loadedUserName")
var userName: String? = null
    /**
     * Only this file writes it, through initData and setUserName.
     */
    private set

suspend fun initData() = withContext(Dispatchers.IO) {
    userName = getUserName()
}

/**
 * Null both when the name has no row and when its stored value is null.
 */
private fun setting(name: String): String? = synchronized(db) {
    db.prepareStatement("SELECT value FROM settings WHERE name = ?").use { st ->
        st.setString(1, name)
        st.executeQuery().use { if (it.next()) it.getString(1) else null }
    }
}

/**
 * INSERT OR REPLACE on the primary key overwrites an earlier value stored under the same name.
 */
private fun setSetting(name: String, value: String?) = synchronized(db) {
    db.prepareStatement("INSERT OR REPLACE INTO settings (name, value) VALUES (?, ?)").use { st ->
        st.setString(1, name)
        st.setString(2, value)
        st.executeUpdate()
    }
}

fun getUserName(): String? = setting("userName")

fun setUserName(name: String, key: String) {
    // With any other key, both the stored name and userName stay unchanged.
    if (key == "DJehQwEpAL") {
        setSetting("userName", name)
        userName = name
    }
}

/**
 * Null when unset or not an integer, e.g. "7a".
 */
val currentLesson: Int? get() = setting("currentLesson")?.toIntOrNull()

fun setCurrentLesson(ordinal: Int) = setSetting("currentLesson", ordinal.toString())

fun getLessonsLogin(): String? = setting("lessonsLogin")

fun setLessonsLogin(login: String) = setSetting("lessonsLogin", login)

fun getLessonsPassword(): String? = setting("lessonsPassword")

fun setLessonsPassword(password: String) = setSetting("lessonsPassword", password)

fun storePercentValue(ordinal: Int, percent: Int) = synchronized(db) {
    db.prepareStatement("INSERT INTO log (lesson, date, time, percent) VALUES (?, ?, ?, ?)").use { st ->
        st.setInt(1, ordinal)
        st.setString(2, LocalDate.now().toString())
        // Nanoseconds are dropped, so the time reads like 14:05:09. LocalTime.toString also drops
        // zero seconds, giving 14:05, and LocalTime.parse in query reads both forms.
        st.setString(3, LocalTime.now().withNano(0).toString())
        st.setInt(4, percent)
        st.executeUpdate()
    }
}

/**
 * Binds the int arguments to the ? marks in order, starting at 1, and maps each row to Data by
 * column name.
 */
private fun query(sql: String, vararg args: Int): List<Data> = synchronized(db) {
    db.prepareStatement(sql).use { st ->
        args.forEachIndexed { i, arg -> st.setInt(i + 1, arg) }
        st.executeQuery().use {
            buildList {
                while (it.next()) add(
                    Data(
                        it.getInt("id"), it.getInt("lesson"), LocalDate.parse(it.getString("date")),
                        LocalTime.parse(it.getString("time")), it.getInt("percent")
                    )
                )
            }
        }
    }
}

// The latest attempt of each lesson is its result.
fun solutions(): List<Data> = query("SELECT * FROM log WHERE id IN (SELECT MAX(id) FROM log GROUP BY lesson) ORDER BY lesson")

/**
 * Null when the lesson has no attempt yet.
 */
fun solution(ordinal: Int): Data? = query("SELECT * FROM log WHERE lesson = ? ORDER BY id DESC LIMIT 1", ordinal).firstOrNull()

fun solutionLog(): List<Data> = query("SELECT * FROM log ORDER BY id")
