/*
 * Models one received train report, keeping the receiver's raw strings, and converts it into three
 * forms: a Room entity (toEntity, with fromEntity mirroring it field by field), a map of display
 * strings (toDisplayMap) and a map point (toGeoPoint). fromJson gives each new record a random
 * uniqueKey. That key is the only field equals and hashCode use, so two records with identical
 * contents but different keys are distinct. hasValue is the shared placeholder test, used here and
 * by ConsoleState.
 */
package app.transit

import app.database.dao.TrainRecordEntity
import org.json.JSONObject
import org.osmdroid.util.GeoPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.math.abs

/**
 * One train record as the receiver sent it. The string fields keep the receiver's raw text,
 * placeholders such as "<NUL>" included; toDisplayMap leaves those out. Two records are equal when
 * their uniqueKey is.
 */
class TrainRecord(
    val uniqueKey: String,
    val timestamp: Long,
    val receivedTimestamp: Long,
    val trainNumber: String,
    // 1 is 下 (down), 3 is 上 (up); any other value has no direction.
    val direction: Int,
    val speed: String,
    val position: String,
    // The receiver's own "time" text, kept as sent.
    val timeText: String,
    val locoNumber: String,
    val locoType: String,
    // The LBJ class; "NA" means none.
    val trainClass: String,
    val route: String,
    val positionInfo: String,
    val rssi: Double
) {
    // Record time, read as a field from Java (ByDateComparator).
    @JvmField
    val time: Date = Date(timestamp)

    /**
     * Coordinates from position_info, either as degrees and minutes ("39°05.1060' 117°12.0900'")
     * or as two decimal degrees ("39.0851,117.2015"). Null when there are no two such values, when
     * they are out of range, or at 0/0.
     */
    fun toGeoPoint(): GeoPoint? {
        // Each match is degrees plus minutes over 60; for example, 39°05.1060' gives 39 + 5.106 /
        // 60 = 39.0851.
        val degreesMinutes = Regex("""(\d{1,3})°\s*(\d{1,2}(?:\.\d+)?)""").findAll(positionInfo)
            .map { it.groupValues[1].toDouble() + it.groupValues[2].toDouble() / 60.0 }
            .toList()
        // The decimal pattern is tried only when fewer than two degree-minute pairs were found,
        // and it needs a decimal point, so plain integers are never read as coordinates.
        val values = if (degreesMinutes.size >= 2) degreesMinutes
        else Regex("""-?\d{1,3}\.\d+""").findAll(positionInfo).map { it.value.toDouble() }.toList()
        if (values.size < 2) return null
        // The first value is taken as latitude and the second as longitude; any further values are
        // ignored.
        val latitude = values[0]
        val longitude = values[1]
        if (abs(latitude) > 90.0 || abs(longitude) > 180.0) return null
        if (latitude == 0.0 && longitude == 0.0) return null
        return GeoPoint(latitude, longitude)
    }

    /**
     * The values shown for this record, keyed as the cards, the details panel and the map read
     * them: train, direction, time, loco_type, loco, speed, position, route, position_info, rssi.
     * Missing and placeholder values get no entry. With showDetailedTime, time carries the date
     * and, on a second line, the receiver's own time text; otherwise it is only "HH:mm:ss".
     */
    fun toDisplayMap(showDetailedTime: Boolean): LinkedHashMap<String, String> {
        // LinkedHashMap keeps the keys in the order they are added below.
        val map = LinkedHashMap<String, String>()
        if (hasValue(trainNumber)) map["train"] = trainNumber.trim()
        when (direction) {
            1 -> map["direction"] = "下"
            3 -> map["direction"] = "上"
        }
        if (showDetailedTime) {
            // The formatter uses the device's default locale and time zone.
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(time)
            map["time"] = if (hasValue(timeText)) "$date\n${timeText.trim()}" else date
        } else {
            map["time"] = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(time)
        }
        if (hasValue(locoType) && locoType.trim() != "NA") map["loco_type"] = locoType.trim()
        if (hasValue(locoNumber)) map["loco"] = locoNumber.trim()
        if (hasValue(speed)) map["speed"] = "${speed.trim()} km/h"
        // As on the cards: the last digit is dropped and "K" added.
        if (hasValue(position)) map["position"] = "${position.trim().dropLast(1)}K"
        if (hasValue(route)) map["route"] = route.trim()
        if (hasValue(positionInfo)) map["position_info"] = positionInfo.trim()
        // Locale.US keeps the decimal point whatever the device locale; for example, -67.0 gives
        // "-67.0 dBm". An rssi of exactly 0.0 counts as missing, which is also what fromJson uses
        // when rssi is absent.
        if (rssi != 0.0) map["rssi"] = String.format(Locale.US, "%.1f dBm", rssi)
        return map
    }

    /**
     * The field names differ between the two classes (uniqueKey/uniqueId, timeText/time,
     * trainClass/lbjClass); fromEntity is the exact inverse, so a round trip keeps every value.
     */
    fun toEntity(): TrainRecordEntity = TrainRecordEntity(
        uniqueId = uniqueKey,
        timestamp = timestamp,
        receivedTimestamp = receivedTimestamp,
        train = trainNumber,
        direction = direction,
        speed = speed,
        position = position,
        time = timeText,
        loco = locoNumber,
        locoType = locoType,
        lbjClass = trainClass,
        route = route,
        positionInfo = positionInfo,
        rssi = rssi
    )

    /**
     * Identity is the key alone, which lets recordSet and the table's primary key agree on what a
     * duplicate is.
     */
    override fun equals(other: Any?): Boolean = other is TrainRecord && other.uniqueKey == uniqueKey

    override fun hashCode(): Int = uniqueKey.hashCode()

    override fun toString(): String = "TrainRecord(uniqueKey=$uniqueKey, train=$trainNumber, direction=$direction, time=$time)"

    companion object {
        /**
         * Builds a record from the receiver's JSON. Missing keys give "" (lbj_class gives "NA",
         * direction 0, rssi 0.0); both timestamps are the time of arrival.
         */
        @JvmStatic
        fun fromJson(json: JSONObject): TrainRecord {
            // A single clock read feeds both timestamps, so they are always equal for a new
            // record.
            val now = System.currentTimeMillis()
            // A JSON null gives the fallback instead of the text "null"; a present value that is
            // not a string is turned into text by optString.
            fun text(key: String, fallback: String = ""): String =
                if (json.isNull(key)) fallback else json.optString(key, fallback)
            // A random key means the same message received twice becomes two separate records;
            // optInt and optDouble give 0 and 0.0 when the value is missing or not a number.
            return TrainRecord(
                uniqueKey = UUID.randomUUID().toString(),
                timestamp = now,
                receivedTimestamp = now,
                trainNumber = text("train"),
                direction = json.optInt("direction", 0),
                speed = text("speed"),
                position = text("position"),
                timeText = text("time"),
                locoNumber = text("loco"),
                locoType = text("loco_type"),
                trainClass = text("lbj_class", "NA"),
                route = text("route"),
                positionInfo = text("position_info"),
                rssi = json.optDouble("rssi", 0.0)
            )
        }

        @JvmStatic
        fun fromEntity(e: TrainRecordEntity): TrainRecord = TrainRecord(
            uniqueKey = e.uniqueId,
            timestamp = e.timestamp,
            receivedTimestamp = e.receivedTimestamp,
            trainNumber = e.train,
            direction = e.direction,
            speed = e.speed,
            position = e.position,
            timeText = e.time,
            locoNumber = e.loco,
            locoType = e.locoType,
            trainClass = e.lbjClass,
            route = e.route,
            positionInfo = e.positionInfo,
            rssi = e.rssi
        )
    }
}

/**
 * False for the receiver's "no value" forms: blank, "<NUL>", "NUL", only '*', or only '-' and '.'.
 */
internal fun hasValue(value: String): Boolean {
    // Examples: "  ", "<NUL>", "****" and "-.-" give false; "0", "*1" and "K12" give true.
    val text = value.trim()
    // The two any checks reject text made only of '*' or only of '-' and '.', while mixed text
    // still passes.
    return text.isNotEmpty() && text != "<NUL>" && text != "NUL" &&
        text.any { it != '*' } && text.any { it != '-' && it != '.' }
}
