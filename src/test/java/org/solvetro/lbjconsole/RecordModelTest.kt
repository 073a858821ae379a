/*
 * Parses receiver JSON with TrainRecord.fromJson and checks the fields it keeps, the display map
 * the cards read, and how position_info becomes a GeoPoint. The last test sets up a real
 * MainActivity so its TrainNumberMatcher and LocoInfoUtil load their tables, then checks look-ups
 * against them.
 */
package org.solvetro.lbjconsole

import app.train.LocoInfoUtil
import app.transit.TrainRecord
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Locale

/** The receiver's record JSON, what the cards read from it, and the train/loco look-ups. */
@RunWith(RobolectricTestRunner::class)
class RecordModelTest {
    @After
    fun closeActivities() = AppTestSupport.closeAll()

    private fun parse(json: String) = TrainRecord.fromJson(JSONObject(json))

    @Test
    fun fullRecordParsesIntoFieldsDisplayMapAndPosition() {
        val record = parse(
            """{"train":" G1234 ","direction":1,"speed":"120","position":"12345","time":"12:01","loco":"0001",
            "loco_type":"CRH380A","lbj_class":"G","route":"京沪线","position_info":"39°05.1060' 117°12.0900'","rssi":-70.5}"""
        )
        // Fields are kept as sent: the train number keeps its spaces, and only the display map
        // trims them.
        assertEquals(listOf(" G1234 ", "G", "CRH380A", "0001", "京沪线", "12345", "120", "12:01"), with(record) {
            listOf(trainNumber, trainClass, locoType, locoNumber, route, position, speed, timeText)
        })
        assertEquals(1, record.direction)
        assertEquals(-70.5, record.rssi, 0.0)
        // Two parsed records get different keys.
        assertNotEquals(record.uniqueKey, parse("{}").uniqueKey)
        val clock = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(record.time)
        // Direction 1 shows as "下", position 12345 drops its last digit and gains K, speed gains
        // "km/h" and rssi gains "dBm"; with false, time is the receive clock only.
        assertEquals(
            mapOf(
                "train" to "G1234", "direction" to "下", "time" to clock, "loco_type" to "CRH380A", "loco" to "0001",
                "speed" to "120 km/h", "position" to "1234K", "route" to "京沪线",
                "position_info" to "39°05.1060' 117°12.0900'", "rssi" to "-70.5 dBm"
            ),
            record.toDisplayMap(false)
        )
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(record.time)
        // With true, time is the full receive date, then on its own line the time text the
        // receiver sent.
        assertEquals("$date\n12:01", record.toDisplayMap(true)["time"])
        val point = record.toGeoPoint()!!
        // Degrees and decimal minutes: 39°05.1060' is 39 + 5.106/60 = 39.0851, and 117°12.0900' is
        // 117 + 12.09/60 = 117.2015.
        assertEquals(39.0851, point.latitude, 1e-6)
        assertEquals(117.2015, point.longitude, 1e-6)
        // Decimal degrees too; no point for 0/0, out-of-range or a single value.
        val decimal = parse("""{"position_info":"39.0851,117.2015"}""").toGeoPoint()!!
        assertEquals(117.2015, decimal.longitude, 1e-9)
        for (info in listOf("0.0 0.0", "95.5 117.2", "39.0851", "")) {
            // The input string is the assertion message, naming the case that failed; 95.5 fails
            // because latitude ends at 90.
            assertNull(info, parse(JSONObject().put("position_info", info).toString()).toGeoPoint())
        }
    }

    @Test
    fun missingAndPlaceholderFieldsAreLeftOutOfTheDisplayMap() {
        val record = parse(
            """{"train":"K512","direction":3,"speed":"<NUL>","position":"-----","loco":"NUL","loco_type":"NA",
            "route":"*****","position_info":null}"""
        )
        // A missing lbj_class becomes "NA", and a null position_info becomes empty.
        assertEquals("NA", record.trainClass)
        assertEquals("", record.positionInfo)
        val map = record.toDisplayMap(true)
        // Placeholder values such as "<NUL>", "-----", "NUL", "NA" and "*****" are dropped, and
        // the remaining keys keep a fixed order.
        assertEquals(listOf("train", "direction", "time"), map.keys.toList())
        assertEquals("上", map["direction"])
        // Without time text the time value is a single line.
        assertEquals(1, map["time"]!!.lines().size)
        assertNull(record.toGeoPoint())
        // Direction 2 gives no direction entry and a "<NUL>" train is left out, so only time is
        // left.
        assertEquals(listOf("time"), parse("""{"direction":2,"train":"<NUL>"}""").toDisplayMap(false).keys.toList())
    }

    @Test
    fun trainAndLocoLookupsUseTheShippedTables() {
        AppTestSupport.grantPermissions()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The loco table fills after setup, so the test waits for its entries first.
        AppTestSupport.await { activity.locoInfoUtil.entries.isNotEmpty() }
        val matcher = activity.trainNumberMatcher
        assertEquals("高速动车组旅客列车", matcher.describeTrain("G", "1234"))
        // "NA": no class, the number alone is matched, first row in file order wins.
        assertEquals("快速旅客列车", matcher.describeTrain("NA", "K512"))
        assertEquals("普通旅客快车", matcher.describeTrain("NA", "1234"))
        assertEquals("普通旅客慢车", matcher.describeTrain("NA", "6123"))
        // A five-digit G number matches no pattern.
        assertNull(matcher.describeTrain("G", "12345"))
        assertNull(matcher.describeTrain("NA", "X99"))
        assertNull(matcher.describeTrain("NA", ""))
        assertEquals(10, matcher.patterns.size)

        val loco = activity.locoInfoUtil
        assertEquals(7, loco.entries.size)
        assertEquals("DF4" to "东风4型内燃机车", loco.entries[0])
        // The type is trimmed before the look-up; HXD1 with 0123 gets the description of its type
        // row.
        assertEquals("和谐型电力机车", loco.lookup(" HXD1 ", "0123"))
        assertNull(loco.lookup("CRH380A", "0001"))
        // A row for type and number comes before the row for the type.
        val own = LocoInfoUtil().apply { entries = listOf("HXD1" to "型", "HXD1-0123" to "本车") }
        assertEquals("本车", own.lookup("HXD1", "0123"))
        assertEquals("型", own.lookup("HXD1", "0124"))
    }
}
