/*
 * Maps constant names to image file names as compile-time strings, so code can name a picture by
 * constant instead of by literal text.
 */
package R

object drawable {
    /**
     * Each value is a bare file name with a .jpg extension and no directory.
     */
    const val p1 = "p1.jpg"
    const val p2 = "p2.jpg"
    const val p3 = "p3.jpg"
    const val p4 = "p4.jpg"
    const val p5 = "p5.jpg"
    const val p6 = "p6.jpg"
    const val p7 = "p7.jpg"
    const val p8 = "p8.jpg"
    /**
     * The u names use zero-padded two-digit numbers, 01 through 16.
     */
    const val u01 = "u01.jpg"
    const val u02 = "u02.jpg"
    const val u03 = "u03.jpg"
    const val u04 = "u04.jpg"
    const val u05 = "u05.jpg"
    const val u06 = "u06.jpg"
    const val u07 = "u07.jpg"
    const val u08 = "u08.jpg"
    const val u09 = "u09.jpg"
    const val u10 = "u10.jpg"
    const val u11 = "u11.jpg"
    const val u12 = "u12.jpg"
    const val u13 = "u13.jpg"
    const val u14 = "u14.jpg"
    const val u15 = "u15.jpg"
    const val u16 = "u16.jpg"
    const val weather = "weather.jpg"
}
