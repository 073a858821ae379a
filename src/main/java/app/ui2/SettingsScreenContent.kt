package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.transit.MergeSettings

// Recomposes the settings screen with the arguments it was first called with.
class SettingsScreenContent(
    val deviceName: String,
    val onDeviceNameChange: (String) -> Unit,
    val onApplySettings: () -> Unit,
    val address: String?,
    val mergeSettings: MergeSettings,
    val onMergeSettingsChange: (MergeSettings) -> Unit,
    val state: Int,
    val onStateChange: (Int) -> Unit,
    val title: String?,
    val items: List<*>?,
    val onItemSelect: (Any?) -> Unit,
    val enabled: Boolean,
    val onEnabledChange: (Boolean) -> Unit,
    val changed: Int,
    val changed1: Int,
    val default: Int,
) : (Composer, Int) -> Unit {
    /**
     * The force argument is unused. OR-ing 1 into the first changed mask forces SettingsScreen to
     * recompose, and the second mask and defaults pass through.
     */
    override fun invoke(composer: Composer, force: Int) {
        // These positional arguments must keep SettingsScreen's parameter order, with the composer
        // and flag values last.
        SettingsScreens.SettingsScreen(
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
            composer,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1),
            default,
        )
    }
}
