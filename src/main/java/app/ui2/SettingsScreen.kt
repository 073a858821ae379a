/*
 * Lays out the settings tab as one scrolling column of cards: Bluetooth, merging, background
 * running, data management and about. Displayed values come in as parameters and changes go out
 * through callbacks. The screen itself holds only three dropdown flags, the two background
 * switches and the scroll state. Each dropdown is an ExposedDropdownMenuBox with a read-only field
 * as its anchor; its flag is flipped by ToggleExpandedState, cleared by FlagResetAction on
 * dismiss, and also handed to the item handlers. The service switch goes through a remembered
 * MapEffectBlock, while the notification switch works through a coroutine.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.database.dao.AppStateHolder
import app.transit.MergeSettings
import app.ui.FlagToggleLambda
import app.ui.NotificationEnabledLambda
import kotlinx.coroutines.launch

/**
 * The settings tab. Every change goes straight to its callback; only the device name waits for
 * the apply button. initialScrollPosition is the scroll position saved when the tab was last left.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    deviceName: String,
    onDeviceNameChange: (String) -> Unit,
    onSaveSettings: () -> Unit,
    appVersion: String,
    mergeSettings: MergeSettings,
    onMergeSettingsChange: (MergeSettings) -> Unit,
    initialScrollPosition: Int,
    onScrollPositionChange: (Int) -> Unit,
    deviceAddress: String?,
    searchOrderList: List<String>,
    onSpecifiedDeviceSelected: (String) -> Unit,
    isAutoConnectEnabled: Boolean,
    onAutoConnectEnabledChange: (Boolean) -> Unit,
) {
    // Used to read and write the background flags and by the service toggle.
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    // Tied to the composition: a coroutine still running when the tab leaves composition is
    // cancelled with it.
    val scope = rememberCoroutineScope()
    // The saved position is used only when the scroll state is first created.
    val scrollState = rememberScrollState(initialScrollPosition)
    // The position is reported when the tab leaves the screen.
    DisposableEffect(scrollState) { ScrollPositionEffect(onScrollPositionChange, scrollState) }

    // Each menu has its own expanded flag: 0 device address, 1 group by, 2 time window.
    val addressExpanded = remember { mutableStateOf(false) }
    val groupExpanded = remember { mutableStateOf(false) }
    val timeWindowExpanded = remember { mutableStateOf(false) }

    // The two switches start off and take the stored values once loaded.
    val serviceEnabled = remember { mutableStateOf(false) }
    val notificationEnabled = remember { mutableStateOf(false) }
    // Keyed on Unit, so the stored values are read once each time the tab enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        ServiceStateLambda(context, serviceEnabled)()
        notificationEnabled.value = NotificationEnabledLambda(AppStateHolder(context))()
    }
    // Remembered on scope and context so one handler is kept across recompositions. The cast lets
    // it take the Boolean state as MutableState<Any?>, and the service switch moves only when the
    // handler writes serviceEnabled.
    @Suppress("UNCHECKED_CAST")
    val serviceToggle = remember(scope, context) {
        MapEffectBlock(scope, serviceEnabled as MutableState<Any?>, context, 1)
    }

    // verticalScroll comes before padding, so the 16 dp padding is inside the scrolled content and
    // moves with it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        SettingsCard(Icons.Default.Bluetooth, "蓝牙设置") {
            OutlinedTextField(
                value = deviceName,
                onValueChange = onDeviceNameChange,
                label = { JavaContent(ComposableSingletons.DeviceNameTextLambda) },
                leadingIcon = { JavaContent(ComposableSingletons.DeviceHubIconLambda) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp)
            )
            // The button only calls onSaveSettings; the field text already went out through
            // onDeviceNameChange on each keystroke.
            Button(onClick = onSaveSettings, modifier = Modifier.fillMaxWidth()) {
                Text("应用")
            }
            // The specified device is picked from the devices connected before.
            ExposedDropdownMenuBox(
                expanded = addressExpanded.value,
                onExpandedChange = ToggleExpandedState(addressExpanded, 0)
            ) {
                // Read-only with an ignored onValueChange, so the field only anchors the menu. A
                // null deviceAddress shows as an empty field, and menuAnchor places and sizes the
                // menu against it.
                OutlinedTextField(
                    value = deviceAddress ?: "",
                    onValueChange = {},
                    readOnly = true,
                    label = { JavaContent(ComposableSingletons.DeviceAddressTextLambda) },
                    leadingIcon = { JavaContent(ComposableSingletons.LocationIconLambda) },
                    trailingIcon = { JavaContent(DropdownIconContent(addressExpanded)) },
                    modifier = Modifier.fillMaxWidth().menuAnchor(),
                    shape = RoundedCornerShape(12.dp)
                )
                ExposedDropdownMenu(
                    expanded = addressExpanded.value,
                    onDismissRequest = FlagResetAction(addressExpanded, 0)
                ) {
                    // With no earlier devices, a single disabled placeholder item is shown, so the
                    // menu still opens with visible content.
                    if (searchOrderList.isEmpty()) {
                        DropdownMenuItem(
                            text = { JavaContent(ComposableSingletons.NoneTextLambda) },
                            onClick = FlagResetAction(addressExpanded, 0),
                            enabled = false
                        )
                    }
                    // CheckedLabel gets each address together with the current one, which is an
                    // empty string when none is set; AddressSelectCallback gets the address and
                    // the menu flag.
                    searchOrderList.forEach { address ->
                        DropdownMenuItem(
                            text = { CheckedLabel(address, deviceAddress ?: "")() },
                            onClick = AddressSelectCallback(onSpecifiedDeviceSelected, address, addressExpanded)
                        )
                    }
                }
            }
            // Passes the parameter value straight through; the switch moves only after the caller
            // stores the new value.
            SwitchRow("自动连接", isAutoConnectEnabled, onAutoConnectEnabledChange)
        }

        SettingsCard(Icons.Default.Tune, "合并设置") {
            ExposedDropdownMenuBox(
                expanded = groupExpanded.value,
                onExpandedChange = ToggleExpandedState(groupExpanded, 1)
            ) {
                // copy changes only the grouping field; the field shows the new choice only after
                // the caller stores the settings and passes them back.
                GroupByField(mergeSettings, groupExpanded) { selection ->
                    onMergeSettingsChange(mergeSettings.copy(selection = selection))
                }
            }
            ExposedDropdownMenuBox(
                expanded = timeWindowExpanded.value,
                onExpandedChange = ToggleExpandedState(timeWindowExpanded, 2)
            ) {
                // Shows displayName of the current time window; read-only like the address field.
                OutlinedTextField(
                    value = mergeSettings.timeWindow.displayName,
                    onValueChange = {},
                    readOnly = true,
                    leadingIcon = { JavaContent(ComposableSingletons.ScheduleIconLambda) },
                    trailingIcon = { JavaContent(ExposedDropdownTrailingIcon(timeWindowExpanded)) },
                    label = { JavaContent(ComposableSingletons.TimeWindowTextLambda) },
                    modifier = Modifier.fillMaxWidth().menuAnchor(),
                    shape = RoundedCornerShape(12.dp)
                )
                ExposedDropdownMenu(
                    expanded = timeWindowExpanded.value,
                    onDismissRequest = FlagResetAction(timeWindowExpanded, 2)
                ) {
                    // The lambda captures mergeSettings from this composition, so each pick is
                    // merged into the settings shown at that time.
                    AltOptionMenuItems(mergeSettings, timeWindowExpanded) { timeWindow ->
                        onMergeSettingsChange(mergeSettings.copy(timeWindow = timeWindow))
                    }
                }
            }
        }

        SettingsCard(Icons.Default.Notifications, "后台运行") {
            SwitchRow("后台服务", serviceEnabled.value) { checked -> serviceToggle(checked) }
            // notificationEnabled is set before the coroutine is launched, so the switch moves at
            // once without waiting for it.
            SwitchRow("通知", notificationEnabled.value) { enabled ->
                notificationEnabled.value = enabled
                scope.launch { FlagToggleLambda(AppStateHolder(context), enabled) }
            }
        }

        // Uses a plain Card and runs DataManagementCardContent's composable invoke inside the
        // card's column scope.
        Card(modifier = Modifier.fillMaxWidth()) {
            with(DataManagementCardContent) { invoke() }
        }

        SettingsCard(Icons.Default.Info, "关于") {
            Text("版本 $appVersion", style = MaterialTheme.typography.bodyMedium)
            // A new ActionCallback with kind 0 is built and run on each click, using the uri
            // handler.
            TextButton(onClick = { ActionCallback(uriHandler, 0)() }) {
                Text("项目主页")
            }
        }
    }
}

// A card with an icon and a title above its content, laid out like the data management card.
@Composable
private fun SettingsCard(icon: ImageVector, title: String, content: @Composable () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // contentDescription is null, so the title text alone describes the card to
                // accessibility services.
                Icon(imageVector = icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                Text(text = title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            }
            // Called inside the Column, so each item it emits is spaced 16 dp apart, like the
            // header row.
            content()
        }
    }
}

/**
 * Places the label on the left and the switch on the right across the full width. Switch keeps no
 * state of its own: it shows checked and reports taps, so the caller must store the value for it
 * to move.
 */
@Composable
private fun SwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(label)
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}
