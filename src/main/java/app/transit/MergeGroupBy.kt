/*
 * The merge choices, with Chinese labels. ConsoleState.mergeKey turns each one into a key prefix,
 * and the saved settings refer to the constants by name.
 */
package app.transit

/**
 * What records are merged by. displayName is read as a field from Java (LabelTextContent). The
 * order is fixed by the switch maps: TRAIN_AND_LOCO has ordinal 2, and NONE, which merges
 * nothing, comes last.
 */
enum class MergeGroupBy(@JvmField val displayName: String) {
    TRAIN_ONLY("车次号"),
    LOCO_ONLY("机车号"),
    TRAIN_AND_LOCO("车次号和机车号"),
    NONE("不分组")
}
