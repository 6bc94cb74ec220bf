/*
 * Immutable record pairing an id and a lesson with a date, time and percent.
 */
package data

import java.time.LocalDate
import java.time.LocalTime

data class Data(
    val id: Int,
    val lesson: Int,
    val date: LocalDate,
    val time: LocalTime,
    val percent: Int
)
