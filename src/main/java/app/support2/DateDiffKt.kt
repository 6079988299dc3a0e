/*
 * Splits the time from now until this date into days, remaining hours, minutes and seconds, as
 * strings grouped into (days, hours) and (minutes, seconds).
 */
package app.support2

import java.util.Calendar
import java.util.Date

fun Date.splitTimeRemaining(): Pair<Pair<String, String>, Pair<String, String>> {
    val now = Calendar.getInstance().time
    val diffInSec: Int = ((time - now.time) / 1000).toInt()

    // Example: 90061 seconds gives sec 1, min 1 and hr 25, so day 1 and timeType 1. Past dates
    // yield negative parts.
    val sec = diffInSec % 60
    val min = diffInSec / 60 % 60
    val hr = diffInSec / 3600
    val day = hr / 24
    val timeType = hr % 24

    return Pair(
        Pair(day.toString(), timeType.toString()),
        Pair(min.toString(), sec.toString())
    )
}
