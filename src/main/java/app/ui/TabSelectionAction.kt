/*
 * Maps a tab type to the index given to onTabChange: 0 gives 0, 1 gives 3, and any other value
 * gives 2.
 */
package app.ui

/** Tab 切换操作（index: 0/1/其他） */
class TabSelectionAction(
    private val onTabChange: (Int) -> Unit,
    private val tabType: Int
) : () -> Unit {
    override fun invoke() {
        when (tabType) {
            0 -> onTabChange(0)
            1 -> onTabChange(3)
            else -> onTabChange(2)
        }
    }
}
