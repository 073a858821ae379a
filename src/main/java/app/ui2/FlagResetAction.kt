package app.ui2

import androidx.compose.runtime.MutableState

// index selects which dialog or dropdown flag this instance dismisses; each case resets it to false
internal class FlagResetAction(
    val flag: MutableState<Boolean>,
    val index: Int,
) : Function0<Unit> {
    /**
     * Every index, including unknown ones, sets the flag to false.
     */
    override fun invoke() {
        when (index) {
            0 -> flag.value = false
            1 -> flag.value = false
            2 -> flag.value = false
            else -> { flag.value = false }
        }
    }
}
