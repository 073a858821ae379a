/*
 * Loads regex and description pairs from a bundled CSV when constructed, and describes a train by
 * testing the loco type plus train number against them in file order.
 */
package app.train

import android.content.Context

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.regex.Pattern

class TrainNumberMatcher(context: Context) {
    @JvmField
    val patterns: ArrayList<Pair<Pattern, String>> = ArrayList()

    init {
        try {
            val inputStream = context.assets.open("train_number_info.csv")
            val reader = BufferedReader(InputStreamReader(inputStream))
            reader.useLines { lines ->
                for (line in lines) {
                    if (line.isBlank()) continue
                    // Expects lines of the form "regex","description". The regex runs from index 1
                    // to the next quote, so it cannot contain a quote, and the first character is
                    // assumed to be one.
                    val firstQuote = line.indexOf('"', 1)
                    if (firstQuote > 0 && firstQuote < line.length - 1) {
                        val regex = line.substring(1, firstQuote)
                        val remainder = line.substring(firstQuote + 1).trim()
                        if (remainder.startsWith(",\"") && remainder.endsWith("\"")) {
                            val description = remainder.substring(2, remainder.length - 1)
                            // An invalid regex drops only its own line.
                            try {
                                val pattern = Pattern.compile(regex)
                                patterns.add(Pair(pattern, description))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // If the asset cannot be read, the list stays empty and every lookup returns null.
            e.printStackTrace()
        }
    }

    fun describeTrain(locoType: String, trainNumber: String): String? {
        if (trainNumber.isEmpty()) return null
        // The type is prefixed unless it is "NA", so type "AB" with number "123" tests "AB123".
        // matches() requires the whole text to match, and the first matching line wins.
        val fullText = if (locoType != "NA") locoType + trainNumber else trainNumber

        for ((pattern, description) in patterns) {
            if (pattern.matcher(fullText).matches()) {
                return description
            }
        }
        return null
    }
}
