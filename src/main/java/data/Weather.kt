package data

// The weather fetched by the weather lesson, one row per city.
private val weatherDb by lazy {
    db.also { it.createStatement().use { st -> st.executeUpdate("CREATE TABLE IF NOT EXISTS weather (city TEXT PRIMARY KEY, temp REAL NOT NULL, description TEXT NOT NULL)") } }
}

fun storeWeather(city: String, temp: Double, description: String) = synchronized(db) {
    weatherDb.prepareStatement("INSERT OR REPLACE INTO weather (city, temp, description) VALUES (?, ?, ?)").use { st ->
        st.setString(1, city)
        st.setDouble(2, temp)
        st.setString(3, description)
        st.executeUpdate()
    }
}

// Every stored city with its temperature and description, by city name.
fun storedWeather(): List<Triple<String, Double, String>> = synchronized(db) {
    weatherDb.createStatement().use { st ->
        st.executeQuery("SELECT city, temp, description FROM weather ORDER BY city").use {
            buildList { while (it.next()) add(Triple(it.getString(1), it.getDouble(2), it.getString(3))) }
        }
    }
}
