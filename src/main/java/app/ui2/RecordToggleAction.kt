/*
 * Click handler created per card from the edit mode and selected record at composition time. It
 * holds these as plain values, so a handler made before a change keeps acting on the old ones.
 */
package app.ui2

import app.transit.TrainRecord

/**
 * Tap on a record card. In multi-select it toggles the record's selection; otherwise it flips the
 * record's expanded flag under its uniqueKey and reports the click, unless the record is already
 * the selected one.
 */
class RecordToggleAction(
    private val isInEditMode: Boolean,
    private val onToggleSelection: (TrainRecord) -> Unit,
    private val record: TrainRecord,
    private val expandedStates: MutableMap<String, Boolean>,
    private val selectedRecord: TrainRecord?,
    private val onRecordClick: (TrainRecord) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (isInEditMode) {
            onToggleSelection(record)
            return
        }
        // An absent entry counts as collapsed, so the first tap expands the card.
        expandedStates[record.uniqueKey] = expandedStates[record.uniqueKey] != true
        if (record != selectedRecord) {
            onRecordClick(record)
        }
    }
}
