/*
 * Renders one train history record as a tappable, expandable card. TrainRecordItem draws the outer
 * Card, which shrinks and recolours when selected, and hands every argument to a TransitItemCard
 * whose Content builds up to three rows: time and train description, then train, direction and
 * locomotive, then route, position and speed. The rows are fed by the record's fields and by the
 * map from toDisplayMap(true), and placeholder values are hidden. The expandedStates map, keyed by
 * the record's uniqueKey, is read here to show or hide the expanded preview below the rows.
 */
package app.ui2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.transit.TrainRecord
import app.train.LocoInfoUtil
import app.train.TrainNumberMatcher
import app.ui.ActionRunner

/**
 * Holds one record and its callbacks so Content can be called as a ColumnScope extension inside
 * the Card. TrainRecordItem builds a new instance on each recomposition, so the only state shared
 * between calls lives in expandedStates and the values the caller passes.
 */
class TransitItemCard(
    private val onLongClick: (TrainRecord) -> Unit,
    private val record: TrainRecord,
    private val isInEditMode: Boolean,
    private val onToggleSelection: (TrainRecord) -> Unit,
    private val expandedStates: MutableMap<String, Boolean>,
    private val selectedRecord: TrainRecord?,
    private val onRecordClick: (TrainRecord) -> Unit,
    private val locoInfoUtil: LocoInfoUtil?,
    private val trainNumberMatcher: TrainNumberMatcher?
) {
    /**
     * Needs the opt-in because combinedClickable is experimental foundation API. Both the layout
     * and the expand state are computed afresh on each call from record and expandedStates.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun ColumnScope.Content() {
        // remember keeps the same interaction source across recompositions, so an ongoing press
        // and its ripple are not lost when the card redraws.
        val interactionSource = remember { MutableInteractionSource() }
        val indication = ripple(bounded = true)
        // The same map feeds the header rows and the expanded RecordMapPreviewContent, so both show the
        // same values.
        val mapData = record.toDisplayMap(true)
        // A record with no entry in the map, or with false, is collapsed; only an explicit true
        // expands it.
        val isExpanded = expandedStates[record.uniqueKey] == true

        // The whole card area takes both gestures: a long press goes to ActionRunner with
        // onLongClick, and a tap goes to RecordToggleAction, built from the edit mode, the shared
        // expand map and the currently selected record.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    onLongClick = ActionRunner(1, onLongClick, record),
                    onClick = RecordToggleAction(
                        isInEditMode,
                        onToggleSelection,
                        record,
                        expandedStates,
                        selectedRecord,
                        onRecordClick
                    )
                )
        ) {
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
                // Top row: time and train description
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The time entry may hold several lines joined by newlines; each becomes its
                    // own small Text stacked in a Column. A key present with a null value draws an
                    // empty Column.
                    if (mapData.containsKey("time")) {
                        Column {
                            mapData["time"]?.split("\n")?.forEach { text ->
                                Text(
                                    text = text,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    fontSize = 10.sp
                                )
                            }
                        }
                    }

                    // The description needs a train number that is not blank after trimming. The
                    // number is trimmed again before matching, so " 123 " is matched as "123".
                    if (!record.trainNumber?.trim().isNullOrEmpty()) {
                        // Only a null class falls back to "NA"; a class of spaces trims to "" and
                        // is passed on as an empty string.
                        val category = record.trainClass?.trim() ?: "NA"
                        val matched = trainNumberMatcher?.describeTrain(category, record.trainNumber!!.trim())
                        // A null trainNumberMatcher, or a null or empty result, leaves the top row
                        // without a label.
                        if (!matched.isNullOrEmpty()) {
                            Text(
                                text = matched,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                fontSize = 10.sp
                            )
                        }
                    }
                }

                val train = mapData["train"]
                val hasTrain = !train.isNullOrEmpty()

                val route = record.route.trim()
                val position = record.position.trim()
                val speed = record.speed.trim()

                // Must match show1 || show2 below: a route of only '*', a position of only '-' and
                // '.', or the exact "<NUL>" counts as no value, so "***" and "--.-" are both
                // hidden.
                val itemShowTimePrimary = (route.isNotEmpty() && route.any { it != '*' }) ||
                        (position.isNotEmpty() && position.any { it != '-' && it != '.' } && position != "<NUL>")
                // Speed is hidden when it is empty, made only of '*' and '-', or exactly "NUL" or
                // "<NUL>". For example "--" and "***" are hidden, while "80" is shown as "80
                // km/h".
                val itemShowSpeed = speed.isNotEmpty() && speed.any { it != '*' && it != '-' } &&
                        speed != "NUL" && speed != "<NUL>"

                // This is a plain call in the composable body, so lookup runs on every
                // recomposition of the card.
                if (locoInfoUtil != null && !record.locoType.isNullOrEmpty() && !record.locoNumber.isNullOrEmpty()) {
                    locoInfoUtil.lookup(record.locoType, record.locoNumber)
                }

                // When there is no train, no route or position and no speed, this spacer and the
                // two below shrink to 0 dp so that an empty record does not leave gaps.
                Spacer(modifier = Modifier.height(if (!hasTrain && !itemShowTimePrimary && !itemShowSpeed) 0.dp else 2.dp))

                // Second row: train, direction and locomotive
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (!train.isNullOrEmpty()) {
                            Text(
                                text = train,
                                color = MaterialTheme.colorScheme.primary,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }

                        // Only direction codes 3 and 1 get a one-character badge; any other value
                        // gives an empty string and no badge is drawn.
                        val nextInfo = when (record.direction) {
                            3 -> "\u4E0A"
                            1 -> "\u4E0B"
                            else -> ""
                        }

                        if (nextInfo.isNotEmpty()) {
                            Surface(
                                modifier = Modifier.size(20.dp),
                                shape = RoundedCornerShape(2.dp),
                                color = MaterialTheme.colorScheme.onSurface
                            ) {
                                CenteredTextLabel(nextInfo)
                            }
                        }
                    }

                    // Joins type and number as "type-number" when both are present. A number
                    // longer than five characters keeps only its last five, so type "AB" with
                    // number "0012345" gives "AB-12345". With one part missing, the other is shown
                    // alone.
                    val line = if (record.locoType.length > 0 && record.locoNumber.length > 0) {
                        val to = if (record.locoNumber.length > 5) record.locoNumber.takeLast(5) else record.locoNumber
                        "${record.locoType}-${to}"
                    } else if (record.locoType.length > 0) {
                        record.locoType
                    } else if (record.locoNumber.length > 0) {
                        record.locoNumber
                    } else {
                        ""
                    }

                    // The placeholder is hidden only when it is the whole label. A type "<NUL>"
                    // with an empty number is hidden, but "<NUL>-123" is still shown.
                    if (line.isNotEmpty() && line != "<NUL>") {
                        Text(
                            text = line,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 14.sp
                        )
                    }
                }

                Spacer(modifier = Modifier.height(if (!hasTrain && !itemShowTimePrimary && !itemShowSpeed) 0.dp else 2.dp))

                // Third row: absolute and segment time, then speed
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // These repeat the two halves of itemShowTimePrimary on the same trimmed
                    // values, so the spacers and this row agree on whether any route or position
                    // text exists.
                    val show1 = route.isNotEmpty() && route.any { it != '*' }
                    val show2 = position.isNotEmpty() && position.any { it != '-' && it != '.' } && position != "<NUL>"

                    if (show1 || show2) {
                        // The fixed 24 dp height keeps the row the same size whether it shows the
                        // route, the position or both.
                        Row(
                            modifier = Modifier.height(24.dp),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            if (show1) {
                                Text(
                                    text = route,
                                    modifier = Modifier.alignByBaseline(),
                                    color = MaterialTheme.colorScheme.onSurface,
                                    fontSize = 16.sp
                                )
                            }
                            if (show2) {
                                Text(
                                    text = "${position.trim().dropLast(1)}K",
                                    modifier = Modifier.alignByBaseline(),
                                    color = MaterialTheme.colorScheme.onSurface,
                                    fontSize = 16.sp
                                )
                            }
                        }
                    }

                    // Speed
                    if (itemShowSpeed) {
                        Text(
                            text = "$speed km/h",
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 16.sp
                        )
                    }
                }

                if (locoInfoUtil != null && !record.locoType.isNullOrEmpty() && !record.locoNumber.isNullOrEmpty()) {
                    locoInfoUtil.lookup(record.locoType, record.locoNumber)
                }

                Spacer(modifier = Modifier.height(if (!hasTrain && !itemShowTimePrimary && !itemShowSpeed) 0.dp else 2.dp))

                // Expansion and collapse both use a vertical size change combined with a fade,
                // each driven by a spring of stiffness 400. The preview leaves the composition
                // once the exit animation finishes.
                AnimatedVisibility(
                    visible = isExpanded,
                    enter = expandVertically(animationSpec = spring(stiffness = 400f)) + fadeIn(animationSpec = spring(stiffness = 400f)),
                    exit = shrinkVertically(animationSpec = spring(stiffness = 400f)) + fadeOut(animationSpec = spring(stiffness = 400f))
                ) {
                    // The preview is given the same mapData as the rows above, plus the record
                    // itself.
                    with(RecordMapPreviewContent(mapData, record)) { invoke() }
                }
            }
        }
    }
}

/**
 * One history record as a card. A long press enters multi-select; in multi-select a tap toggles
 * the record's selection, otherwise it expands the card to the record's map and position.
 */
@Composable
fun TrainRecordItem(
    record: TrainRecord,
    isSelected: Boolean,
    isInEditMode: Boolean,
    expandedStates: MutableMap<String, Boolean>,
    selectedRecord: TrainRecord?,
    locoInfoUtil: LocoInfoUtil?,
    trainNumberMatcher: TrainNumberMatcher?,
    onRecordClick: (TrainRecord) -> Unit,
    onToggleSelection: (TrainRecord) -> Unit,
    onLongClick: (TrainRecord) -> Unit,
    modifier: Modifier = Modifier
) {
    // A selected card shrinks a little and takes the primary container colour.
    val scale = animateFloatAsState(if (isSelected) 0.98f else 1f, label = "scale")
    // The animated scale State is handed to ToggleSelectionHandler inside graphicsLayer. The
    // container colour switches at once, with no animation, between primaryContainer and surface.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .graphicsLayer(ToggleSelectionHandler(scale, 2)),
        colors = CardDefaults.cardColors(
            containerColor = if (isSelected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surface
        )
    ) {
        // Card's content lambda runs in ColumnScope, and that scope is what allows the ColumnScope
        // extension Content to be called here.
        with(
            TransitItemCard(
                onLongClick,
                record,
                isInEditMode,
                onToggleSelection,
                expandedStates,
                selectedRecord,
                onRecordClick,
                locoInfoUtil,
                trainNumberMatcher
            )
        ) { Content() }
    }
}
