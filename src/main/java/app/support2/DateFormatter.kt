/*
 * Parses and formats dates. The ISO methods use a fixed pattern in UTC with the root locale, and
 * the other methods use a caller-given or fixed pattern.
 */
package app.support2

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateFormatter {
    /** The object itself, as callers reach it. */
    val instance: DateFormatter get() = this

    /**
     * Non-lenient gives yyyy-MM-dd'T'HH:mm:ssZ; lenient inserts .SSS milliseconds before the Z
     * offset.
     */
    private fun buildPattern(lenient: Boolean): String {
        val core = "yyyy-MM-dd'T'HH:mm:ss"
        val pat =
            if (lenient) {
                "$core.SSS"
            } else {
                core
            }
        return "${pat}Z"
    }

    /**
     * Empty input returns null; text that does not match the pattern makes parse throw
     * ParseException.
     */
    fun parseIsoDate(dateStr: String): Date? =
        if (dateStr.isEmpty()) null
        else SimpleDateFormat(buildPattern(lenient = false), Locale.ROOT)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .parse(dateStr)

    fun parseDate(date: String, format: String): Date? {
        val sdf = SimpleDateFormat(format, Locale.ROOT)
        return sdf.parse(date)
    }

    fun parseDayMonthYear(date: String): Date? {
        // Uses the default locale, unlike the other parsers.
        val sdf = SimpleDateFormat("dd/MM/yyyy")
        return sdf.parse(date)
    }

    fun formatDate(date: Date): String {
        // Output follows the default locale's medium date style and the default time zone.
        val sdf = DateFormat.getDateInstance(DateFormat.MEDIUM)
        return sdf.format(date)
    }

    fun formatIsoDate(date: Date): String =
        SimpleDateFormat(buildPattern(lenient = false), Locale.ROOT)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(date)
}
