/*
 * Emits the bottom bar's navigation items as a RowScope extension. Each item shows as selected
 * when tabIndex equals its own index, and a click reports that index to onTabChange.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.NavigationBarItem
import androidx.compose.runtime.Composable

class NavigationBarContent(
    private val tabIndex: Int,
    private val onTabChange: (Int) -> Unit,
) {
    @Composable
    operator fun RowScope.invoke() {
        NavigationBarItem(
            selected = tabIndex == 0,
            onClick = { onTabChange(0) },
            icon = ComposableLambdas.recordIconLambda,
            label = ComposableLambdas.trainRecordTextLambda
        )

        // This item is shown second but keyed 3. These indices must match the branches in
        // ScreenContent, and index 1 has no item.
        NavigationBarItem(
            selected = tabIndex == 3,
            onClick = { onTabChange(3) },
            icon = ComposableLambdas.mapIconLambda,
            label = ComposableLambdas.locationMapTextLambda
        )

        NavigationBarItem(
            selected = tabIndex == 2,
            onClick = { onTabChange(2) },
            icon = ComposableLambdas.settingsIconLambda,
            label = ComposableLambdas.settingsTextLambda
        )
    }
}
