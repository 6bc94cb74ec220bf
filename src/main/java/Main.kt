/*
 * Starts the program by running mainUI with a callback that ignores both its arguments.
 */
import ui.mainUI

fun main() = mainUI { _, _ -> }
