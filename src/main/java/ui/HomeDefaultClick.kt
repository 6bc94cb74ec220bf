/*
 * Click handler that calls onClick with both chapter and lesson null.
 */
package ui

import lessons.Chapter
import lessons.Lessons

internal class HomeDefaultClick(
	private val onClick: (Chapter?, Lessons?) -> Unit,
) : () -> Unit {
	override fun invoke() {
		onClick(null, null)
	}
}
