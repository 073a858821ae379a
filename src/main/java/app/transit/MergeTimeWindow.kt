/*
 * Each length is built from 60_000 ms per minute; for example, TWO_HOURS is 2 × 60 × 60_000 =
 * 7,200,000. UNLIMITED is Long.MAX_VALUE, so any gap between two record times fits inside it.
 * Saved by constant name.
 */
package app.transit

/**
 * How far apart in time records may lie and still be merged: a group takes the later records that
 * fall within millis of its first one. displayName is read as a field from Java
 * (SecondaryTextContent).
 */
enum class MergeTimeWindow(@JvmField val displayName: String, val millis: Long) {
    FIFTEEN_MINUTES("15分钟", 15 * 60_000L),
    THIRTY_MINUTES("30分钟", 30 * 60_000L),
    ONE_HOUR("1小时", 60 * 60_000L),
    TWO_HOURS("2小时", 2 * 60 * 60_000L),
    SIX_HOURS("6小时", 6 * 60 * 60_000L),
    TWELVE_HOURS("12小时", 12 * 60 * 60_000L),
    ONE_DAY("24小时", 24 * 60 * 60_000L),
    UNLIMITED("不限", Long.MAX_VALUE)
}
