/*
 * Draws the bottom navigation bar, building a NavigationBarContent for selectedTab and onTabChange
 * on each call and running it in the bar's row scope.
 */
package app.ui

import androidx.compose.material3.NavigationBar
import androidx.compose.runtime.Composable

/**
 * 底部导航栏，各个标签项由NavigationBarContent给出
 */
class NavigationBarLambda(
    private val selectedTab: Int,
    private val onTabChange: (Int) -> Unit
) {
    @Composable
    operator fun invoke() {
        NavigationBar {
            with(NavigationBarContent(selectedTab, onTabChange)) { this@NavigationBar.invoke() }
        }
    }
}
