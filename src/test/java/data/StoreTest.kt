/*
 * Checks that stored lesson attempts, the user name setting and the current lesson setting read
 * back as expected.
 */
package data

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class StoreTest {
    @Test
    fun attemptsGiveLatestResultsAndFullLog() {
        // The log persists across tests, so only the entries after its earlier size are compared.
        val before = solutionLog().size
        storePercentValue(40, 30)
        storePercentValue(41, 100)
        storePercentValue(40, 75)
        val log = solutionLog()
        assertEquals(listOf(40 to 30, 41 to 100, 40 to 75), log.drop(before).map { it.lesson to it.percent })
        // Lesson 40 was stored twice, and both solution and solutions keep only the later value,
        // 75.
        assertEquals(75, solution(40)?.percent)
        assertEquals(listOf(75), solutions().filter { it.lesson == 40 }.map { it.percent })
        assertNull(solution(Int.MAX_VALUE))
    }

    @Test
    fun nameAndCurrentLessonSurviveInitData() = runBlocking {
        setUserName("Гость", "wrong key")
        setUserName("Студент", "DJehQwEpAL")
        setUserName("Гость", "")
        setCurrentLesson(12)
        // initData must leave in place the name set with the second key and lesson 12.
        initData()
        assertEquals("Студент", userName)
        assertEquals("Студент", getUserName())
        assertEquals(12, currentLesson)
    }
}
