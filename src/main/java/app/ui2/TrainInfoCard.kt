package app.ui2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.shrinkVertically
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
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.transit.HistoryRecordGroup
import app.transit.TrainRecord
import app.transit.TripLegend
import app.train.LocoInfoUtil
import app.train.TrainNumberMatcher

/**
 * Card for one history group. A long press toggles highlighting, but only while enabled. A tap
 * toggles expansion only when the card is disabled, highlighted, or the group is in
 * selectedStopByServiceKey; otherwise the tap does nothing.
 */
@Composable
private fun HistoryRecordGroup.TrainInfoCard(
    enabled: Boolean,
    onToggleHighlighted: (HistoryRecordGroup) -> Unit,
    highlighted: Boolean,
    selectedRecordIds: Map<String?, Boolean>,
    detailSelectionKey: String?,
    isExpanded: Boolean,
    selectedStopByServiceKey: List<HistoryRecordGroup>,
    onToggleExpanded: (Map<String?, Boolean>) -> Unit,
    trip: TrainRecord,
    locoInfoUtil: LocoInfoUtil?,
    trainNumberMatcher: TrainNumberMatcher?,
    downloadProgressByFile: DownloadProgress,
    onSelectedStopChange: (RecordTripRouteStop?) -> Unit,
    tripLegend: TripLegend,
) {
    // Remembered so the same interaction source, and with it the press and ripple state, is kept
    // across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val indication = rememberRipple()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                interactionSource = interactionSource,
                indication = indication,
                onLongClick = {
                    if (enabled) onToggleHighlighted(this@TrainInfoCard)
                },
                onClick = {
                    if (!enabled || highlighted || this@TrainInfoCard in selectedStopByServiceKey) {
                        // Map plus pair returns a new map with this card's key flipped and leaves
                        // selectedRecordIds untouched. The key may be null, and a null key is
                        // stored like any other.
                        onToggleExpanded(selectedRecordIds + (detailSelectionKey to !isExpanded))
                    }
                }
            )) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            // Built once per recomposition and handed to TripDetailCard, so the header and the
            // detail read the same values.
            val model = trip.toDisplayMap(true)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (model.containsKey("time")) {
                    Column(
                        verticalArrangement = Arrangement.Top
                    ) {
                        // The time value may span several lines; each line gets its own small
                        // Text. A null value draws nothing.
                        model["time"]?.split("\n")?.forEach { line ->
                            Text(
                                text = line,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                fontSize = 10.sp
                            )
                        }
                    }
                }
                val trainId = trip.trainId
                // Shown only when trainId is non-blank after trimming and a matcher is present. A
                // missing trainClass is passed as "NA". A null or empty describe result hides the
                // label.
                val serviceLabel = trainId
                    ?.trim()
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { trainNumberMatcher?.describe(trip.trainClass?.trim() ?: "NA", it) }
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
                // A missing train entry becomes an empty string, which hides the number text.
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
                    // Only directions 1 and 3 get a badge; any other value leaves the arrow empty
                    // and no badge is drawn.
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
                                Text(text = arrow, fontSize = 12.sp)
                            }
                        }
                    }
                }

                // locomotive type and number
                var progress = ""
                // With both parts, only the number is cut, e.g. type "HXD1" and number "0123456"
                // give "HXD1-23456". A single part is shown whole and uncut.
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

                // The "<NUL>" check runs on the combined text, so it hides a lone type or number
                // equal to "<NUL>", but not one joined with a dash.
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

                val loco = trip.route.trim()
                // any on an empty string is false, so an empty or all-'*' route is hidden.
                val hasLoco = loco.any { it != '*' }
                val pe = trip.position.trim()
                // A position made only of '-' and '.', an empty one, or "<NUL>" is hidden. A shown
                // position gets a "K" suffix after o().
                val hasPe = pe.any { it != '-' && it != '.' } && pe != "<NUL>"

                if (hasLoco || hasPe) {
                    Row(
                        modifier = Modifier.height(24.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (hasLoco) {
                            Text(
                                text = loco,
                                modifier = Modifier.alignByBaseline(),
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 16.sp,
                            )
                        }
                        if (hasPe) {
                            val processedPe = "${pe.trim().o()}K"
                            Text(
                                text = processedPe,
                                modifier = Modifier.alignByBaseline(),
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 16.sp,
                            )
                        }
                    }
                }

                val speed = trip.speed.trim()
                // Speed is hidden when it is empty, only '*' and '-', "NUL" or "<NUL>".
                val hasSpeed = speed.any { it != '*' && it != '-' } && speed != "NUL" && speed != "<NUL>"
                if (hasSpeed) {
                    Text(
                        text = "$speed km/h",
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 16.sp
                    )
                }
            }

            locoInfoUtil?.let { resolver ->
                if (trip.locoType.isNotEmpty() && trip.locoNumber.isNotEmpty()) {
                    resolver.lookup(trip.locoType, trip.locoNumber)
                }
            }
            Spacer(modifier = Modifier.height(2.dp))
            // Enter and exit use the same spring stiffness, so expanding and collapsing run at
            // matching speed. The detail card is composed only while visible or still animating.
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
                TripDetailCard(
                    model = model,
                    historyRecordGroup = this@TrainInfoCard,
                    downloadProgressByFile = downloadProgressByFile,
                    train = trip,
                    onSelectedStopChange = onSelectedStopChange,
                    tripLegend = tripLegend,
                )
            }
        }
    }
}
