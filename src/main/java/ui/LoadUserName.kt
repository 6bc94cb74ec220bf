/*
 * Calls initData before reading userName, then puts that name into the given state holder.
 */
package ui

import androidx.compose.runtime.MutableState
import data.initData
import data.userName

internal suspend fun loadUserName(name: MutableState<String?>) {
    initData()
    MainUIHelpers.setName(name, userName)
}
