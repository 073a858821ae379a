/*
 * Renders one merged history group of train records as a selectable, expandable card in a Compose
 * list. MergedTrainRecordItem works out from the caller's state whether the group is selected or
 * expanded, then draws the Card and hands that state to TrainInfoCard with the group's record.
 * TrainInfoCard lays out the summary rows and wires the tap and long-press handlers; while
 * expanded it adds TripDetailCard below. Three pieces of state live with the caller: expansion in
 * expandedStates under groupKey, selection in selectedRecords, and the map view state, which comes
 * back through onMapViewStateChange.
 */
package app.ui2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.transit.HistoryRecordGroup
import app.transit.MergeSettings
import app.transit.TrainRecord
import app.train.LocoInfoUtil
import app.train.TrainNumberMatcher

/**
 * Card for one history group, showing its latest record (trip). A long press outside
 * multi-select starts it with the group's first record; in multi-select a tap selects the whole
 * group, or clears it when isSelected; otherwise a tap toggles the expansion under groupKey.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun HistoryRecordGroup.TrainInfoCard(
    isInEditMode: Boolean,
    onLongClick: (TrainRecord) -> Unit,
    isSelected: Boolean,
    expandedStates: MutableMap<String, Boolean>,
    isExpanded: Boolean,
    selectedRecords: List<TrainRecord>,
    onToggleSelection: (TrainRecord) -> Unit,
    trip: TrainRecord,
    locoInfoUtil: LocoInfoUtil?,
    trainNumberMatcher: TrainNumberMatcher?,
    mapViewState: CardMapView?,
    onMapViewStateChange: (CardMapView) -> Unit,
) {
    // The interaction source is remembered so the same instance survives recomposition; both it
    // and the ripple are passed to combinedClickable, so taps and long presses share one visual
    // feedback.
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                interactionSource = interactionSource,
                indication = indication,
                onLongClick = SelectFirstAction(isInEditMode, onLongClick, this@TrainInfoCard),
                onClick = ToggleSelectionAction(
                    isInEditMode, isSelected, this@TrainInfoCard, expandedStates, groupKey, isExpanded,
                    selectedRecords, onToggleSelection
                )
            )) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            // The summary map is built once per composition and reused for every row below and for
            // the expanded details. Its flag is true here and false for the per-record rows in
            // TripDetailCard.
            val model = trip.toDisplayMap(true)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The time column appears only when the map has a "time" key. Each
                // newline-separated part gets its own small line, so "12:00\n05-01" shows as two
                // stacked lines.
                if (model.containsKey("time")) {
                    Column(
                        verticalArrangement = Arrangement.Top
                    ) {
                        model["time"]?.split("\n")?.forEach { line ->
                            Text(
                                text = line,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                fontSize = 10.sp
                            )
                        }
                    }
                }
                val trainId = trip.trainNumber
                // The label is null when the train number is null or blank, or when no matcher is
                // given. A null train class is sent as "NA", but a blank one is sent as an empty
                // string after trim.
                val serviceLabel = trainId
                    ?.trim()
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { trainNumberMatcher?.describeTrain(trip.trainClass?.trim() ?: "NA", it) }
                if (!serviceLabel.isNullOrEmpty()) {
                    Text(
                        text = serviceLabel,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 10.sp
                    )
                }
            }
            Spacer(modifier = Modifier.height(2.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A missing "train" entry becomes an empty string, so the bold number is simply
                // left out.
                val trainNumber = (model["train"] as String?).orEmpty()
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (trainNumber.isNotEmpty()) {
                        Text(
                            text = trainNumber,
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // Direction 1 shows "下" and 3 shows "上". Any other value, including 0 or 2,
                    // gives an empty string and no badge.
                    val arrow = when (trip.direction) {
                        1 -> "下"
                        3 -> "上"
                        else -> ""
                    }
                    if (arrow.isNotEmpty()) {
                        Surface(
                            modifier = Modifier.size(20.dp),
                            color = MaterialTheme.colorScheme.onSurface,
                            shape = RoundedCornerShape(2.dp)
                        ) {
                            Box(contentAlignment = Alignment.Center) {
                                Text(text = arrow, color = MaterialTheme.colorScheme.surface, fontSize = 12.sp)
                            }
                        }
                    }
                    // How many records the group merges
                    Surface(color = MaterialTheme.colorScheme.primaryContainer, shape = RoundedCornerShape(12.dp)) {
                        // The group's records are copied into a new ArrayList before being handed
                        // to RecordCountText.
                        JavaContent(RecordCountText(ArrayList(records)))
                    }
                }

                // locomotive type and number
                var progress = ""
                // If both type and number are present the text is "type-number", using only the
                // number's last five characters: for example, type "HXD3" with number "0012345"
                // gives "HXD3-12345". If only one of them is present it is shown unchanged, and if
                // neither is, the text stays empty.
                if (trip.locoType.isNotEmpty() && trip.locoNumber.isNotEmpty()) {
                    // keep only the last 5 characters of the locomotive number
                    val newEnd = if (trip.locoNumber.length > 5) {
                        trip.locoNumber.takeLast(5)
                    } else {
                        trip.locoNumber
                    }
                    progress = "${trip.locoType}-${newEnd}"
                } else if (trip.locoType.isNotEmpty()) {
                    progress = trip.locoType
                } else if (trip.locoNumber.isNotEmpty()) {
                    progress = trip.locoNumber
                }

                // Nothing is drawn when the text is empty or is exactly "<NUL>".
                if (progress.isNotEmpty() && progress != "<NUL>") {
                    Text(
                        text = progress,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 14.sp
                    )
                }
            }

            Spacer(modifier = Modifier.height(2.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {

                val route = trip.route.trim()
                // A route that is empty or made only of '*' is hidden, because any() on an empty
                // string is false.
                val hasRoute = route.any { it != '*' }
                val position = trip.position.trim()
                // A position made only of '-' and '.', an empty one, or "<NUL>" is hidden. A shown
                // position drops its last digit and gets a "K" suffix.
                val hasPosition = position.any { it != '-' && it != '.' } && position != "<NUL>"

                // The route/position row is fixed at 24dp high and its texts align by baseline.
                // When neither part is shown, the whole row is skipped.
                if (hasRoute || hasPosition) {
                    Row(
                        modifier = Modifier.height(24.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (hasRoute) {
                            Text(
                                text = route,
                                modifier = Modifier.alignByBaseline(),
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 16.sp,
                            )
                        }
                        if (hasPosition) {
                            // For example, the position "1234" is shown as "123K".
                            val positionText = "${position.trim().dropLast(1)}K"
                            Text(
                                text = positionText,
                                modifier = Modifier.alignByBaseline(),
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 16.sp,
                            )
                        }
                    }
                }

                val speed = trip.speed.trim()
                // The speed is hidden when it is empty, made only of '*' and '-', or is "NUL" or
                // "<NUL>". Otherwise " km/h" is added, so "80" becomes "80 km/h".
                val hasSpeed = speed.any { it != '*' && it != '-' } && speed != "NUL" && speed != "<NUL>"
                if (hasSpeed) {
                    Text(
                        text = "$speed km/h",
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 16.sp
                    )
                }
            }

            // The resolver is asked only when both locomotive type and number are non-empty.
            locoInfoUtil?.let { resolver ->
                if (trip.locoType.isNotEmpty() && trip.locoNumber.isNotEmpty()) {
                    resolver.lookup(trip.locoType, trip.locoNumber)
                }
            }
            Spacer(modifier = Modifier.height(2.dp))
            // Expanding and collapsing use the same medium-low-stiffness spring both for the
            // height change and for the fade.
            AnimatedVisibility(
                visible = isExpanded,
                enter = expandVertically(
                    animationSpec = spring(
                        stiffness = Spring.StiffnessMediumLow,
                    )
                ) + fadeIn(
                    animationSpec = spring(
                        stiffness = Spring.StiffnessMediumLow,
                    ),
                    initialAlpha = 0f // Fades in from 0 to 1
                ),
                exit = shrinkVertically(
                    animationSpec = spring(
                        stiffness = Spring.StiffnessMediumLow,
                    )
                ) + fadeOut(
                    animationSpec = spring(
                        stiffness = Spring.StiffnessMediumLow,
                    ),
                    targetAlpha = 0f // Fades out to 0
                )
            ) {
                // The details receive the same summary map, so the position text shown at their
                // end comes from this card's record.
                TripDetailCard(
                    model = model,
                    historyRecordGroup = this@TrainInfoCard,
                    mapViewState = mapViewState,
                    train = trip,
                    onMapViewStateChange = onMapViewStateChange,
                )
            }
        }
    }
}

/**
 * A merged group as a card. The group counts as selected when any of its records is; expansion
 * and the map view are kept under the group key.
 */
@Composable
fun MergedTrainRecordItem(
    group: HistoryRecordGroup,
    expandedStates: MutableMap<String, Boolean>,
    locoInfoUtil: LocoInfoUtil?,
    trainNumberMatcher: TrainNumberMatcher?,
    mergeSettings: MergeSettings,
    isInEditMode: Boolean,
    selectedRecords: List<TrainRecord>,
    mapViewState: CardMapView?,
    onMapViewStateChange: (CardMapView) -> Unit,
    onToggleSelection: (TrainRecord) -> Unit,
    onLongClick: (TrainRecord) -> Unit,
    modifier: Modifier = Modifier
) {
    // The group counts as selected if any of its records is in the selection list; contains relies
    // on TrainRecord equality, not identity.
    val isSelected = group.records.any { selectedRecords.contains(it) }
    // A group with no entry in the map, or with false, is drawn collapsed.
    val isExpanded = expandedStates[group.groupKey] == true
    // A selected card gets the primary container colour, and its graphics layer gets 0.98 instead
    // of 1.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .graphicsLayer(ScaleGraphicsLayer(if (isSelected) 0.98f else 1f, 0)),
        colors = CardDefaults.cardColors(
            containerColor = if (isSelected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surface
        )
    ) {
        // The record passed as the trip is group.record; every other argument is passed through
        // unchanged, in the order TrainInfoCard declares.
        group.TrainInfoCard(
            isInEditMode, onLongClick, isSelected, expandedStates, isExpanded, selectedRecords,
            onToggleSelection, group.record, locoInfoUtil, trainNumberMatcher, mapViewState, onMapViewStateChange
        )
    }
}

/**
 * The expanded part of a merged card: a map with every located record of the group, then one row
 * per record (time; route, position and speed) and the latest record's position text.
 */
@Composable
fun TripDetailCard(
    model: LinkedHashMap<String, String>,
    historyRecordGroup: HistoryRecordGroup,
    mapViewState: CardMapView?,
    train: TrainRecord,
    onMapViewStateChange: (CardMapView) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The points are kept until a different group is passed in. Records for which toGeoPoint
        // returns null are dropped, so a group with no located record shows no map at all.
        val points = remember(historyRecordGroup) { historyRecordGroup.records.mapNotNull { it.toGeoPoint() } }
        if (points.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(220.dp)
                    .padding(vertical = 4.dp)
                    .clip(RoundedCornerShape(8.dp))
            ) {
                // Taps on the map neither ripple nor reach the card.
                val interactionSource = remember { MutableInteractionSource() }
                // The factory runs only when the view is first created, with the map state current
                // at that time. On each later update, a new CallbackDispatcher(5) is built and
                // invoked with the view. The empty clickable consumes taps inside the map without
                // showing an indication.
                AndroidView(
                    factory = MapViewFactory(historyRecordGroup, mapViewState, points, onMapViewStateChange, train),
                    modifier = Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = {}),
                    update = { CallbackDispatcher(5)(it) }
                )
            }
        }
        // Each record gets one row, in the order of the group's records list, with the time on the
        // left and the details on the right.
        historyRecordGroup.records.forEach { record ->
            val values = record.toDisplayMap(false)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 2.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = values["time"] ?: "",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 14.sp
                )
                /**
                 * Keys missing from the record's map are skipped, and the rest are joined with two
                 * spaces. For example, route "A1" and speed "80" with no position give "A1  80".
                 */
                Text(
                    text = listOfNotNull(values["route"], values["position"], values["speed"]).joinToString("  "),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp
                )
            }
        }
        // The spacer and the text appear only when the summary map has a "position_info" entry. A
        // present key with no value is shown as an empty string.
        if (model.containsKey("position_info")) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = model["position_info"] ?: "",
                fontSize = 14.sp,
                color = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}
