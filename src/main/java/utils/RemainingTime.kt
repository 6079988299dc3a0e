/*
 * Peels whole days, hours and minutes off the difference in turn, leaving the seconds. For
 * example, 90,061,000 ms gives (("01","01"),("01","01")).
 */
package utils

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The time left until [end] as ((days, hours), (minutes, seconds)), each two digits at least
 * ("03"); a past end gives zeros.
 */
fun remainingTime(end: Date, now: Date = Date()): Pair<Pair<String, String>, Pair<String, String>> {
    var left = (end.time - now.time).coerceAtLeast(0L)
    val days = TimeUnit.MILLISECONDS.toDays(left)
    left -= TimeUnit.DAYS.toMillis(days)
    val hours = TimeUnit.MILLISECONDS.toHours(left)
    left -= TimeUnit.HOURS.toMillis(hours)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(left)
    left -= TimeUnit.MINUTES.toMillis(minutes)
    val seconds = TimeUnit.MILLISECONDS.toSeconds(left)
    // padStart only widens a value, so 123 days stays "123".
    fun two(value: Long) = value.toString().padStart(2, '0')
    return Pair(Pair(two(days), two(hours)), Pair(two(minutes), two(seconds)))
}
