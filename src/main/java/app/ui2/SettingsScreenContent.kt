package app.ui2

import androidx.compose.runtime.Composable
import app.transit.MergeSettings

// Recomposes the settings screen with the arguments it was first called with.
class SettingsScreenContent(
    val deviceName: String,
    val onDeviceNameChange: (String) -> Unit,
    val onApplySettings: () -> Unit,
    val address: String,
    val mergeSettings: MergeSettings,
    val onMergeSettingsChange: (MergeSettings) -> Unit,
    val state: Int,
    val onStateChange: (Int) -> Unit,
    val title: String?,
    val items: List<String>,
    val onItemSelect: (Any?) -> Unit,
    val enabled: Boolean,
    val onEnabledChange: (Boolean) -> Unit,
    val changed: Int,
    val changed1: Int,
    val default: Int,
) {
    /**
     * The changed masks and defaults are left to the Compose compiler, which passes its own when
     * it calls SettingsScreen.
     */
    @Composable
    operator fun invoke() {
        // These positional arguments must keep SettingsScreen's parameter order.
        SettingsScreen(
            deviceName,
            onDeviceNameChange,
            onApplySettings,
            address,
            mergeSettings,
            onMergeSettingsChange,
            state,
            onStateChange,
            title,
            items,
            onItemSelect,
            enabled,
            onEnabledChange,
        )
    }
}
