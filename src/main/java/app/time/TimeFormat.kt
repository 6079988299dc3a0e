/*
 * Turns second counts into localized duration text, and converts dates to and from fixed UTC and
 * HTTP-style strings. formatPlural with no unit name goes to formatElapsed. formatElapsed uses
 * 365-day years and 30-day months to find the largest nonzero unit, then passes it with the finer
 * units to the formatTwoUnits overloads. Those reduce the text to at most two parts through
 * formatSubtleTwoUnits, formatComposed and formatPlural with a unit name. Date helpers build a new
 * SimpleDateFormat on each call and keep no state.
 */
package app.time

import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeFormat {

    @Suppress("LocalVariableName")
    private fun formatElapsed(strings: LanguagesHelper, secondsElapsed: Long): String {
        // Seconds in a 365-day year (31,536,000), small enough for Int arithmetic.
        val year3600s = 365 * 24 * 3600
        val year = (secondsElapsed / year3600s).toInt()
        val year_g = (secondsElapsed % year3600s).toInt() // remaining seconds after whole years
        // An exact multiple of a year prints only the years, e.g. 63,072,000 s gives 2 years.
        if (year_g == 0 && year > 0) {
            return formatTwoUnits(strings, year.toLong(), "year")
        }
        val month30days3600s = 30 * 24 * 3600
        val year12months = 12 * month30days3600s
        // Remainders past twelve 30-day months (31,104,000 s), i.e. in the last five days of a
        // 365-day year, round up to one more whole year.
        if (year_g > year12months) {
            return formatTwoUnits(strings, year.toLong() + 1, "year")
        }

        // year_g is already below a year, so the modulo leaves it unchanged; the quotient is whole
        // 30-day months, 0 to 12.
        var year_month = (year_g % year3600s) / month30days3600s
        // Year padding if month = 12
        if (year_month == 12) {
            // Reached only when the remainder is exactly 31,104,000 s, since larger remainders
            // returned above.
            return formatTwoUnits(strings, year.toLong() + 1, "year")
        }
        // Month units
        val year_s = year_g % month30days3600s // remaining seconds after whole months
        // Whole days left within the current 30-day month.
        val year_month_day = year_s / (24 * 3600)
        // With any whole year, show years then months, or years then days when months are zero.
        if (year > 0) {
            return formatTwoUnits(
                strings,
                year.toLong(), "year",
                year_month.toLong(), "month",
                year_month_day.toLong(), "day"
            )
        }
        // Month unit cont
        val month_day_hour = year_s % (24 * 3600) / 3600
        // Each later branch repeats the pattern one unit finer: the largest nonzero unit, then the
        // next unit if nonzero, else the one after it.
        if (year_month > 0) {
            return formatTwoUnits(
                strings, year_month.toLong(), "month",
                year_month_day.toLong(), "day",
                month_day_hour.toLong(), "hour"
            )
        }
        // Day unit
        val day_s = year_s % 3600 // remaining seconds within the hour
        // day_hour counts whole minutes within the hour.
        val day_hour = day_s / 60
        // E.g. 90,061 s gives 1 day, 1 hour, 1 minute; only day and hour are shown, and the minute
        // is dropped.
        if (year_month_day > 0) {
            return formatTwoUnits(
                strings, year_month_day.toLong(), "day",
                month_day_hour.toLong(), "hour",
                day_hour.toLong(), "minute"
            )
        }
        // Hour unit
        val hour_s = day_s % 60 // remaining seconds within the minute
        if (month_day_hour > 0) {
            return formatTwoUnits(
                strings, month_day_hour.toLong(), "hour",
                day_hour.toLong(), "minute",
                hour_s.toLong(), "second"
            )
        }
        // Minute unit
        if (day_hour > 0) {
            // Below an hour, minutes are shown with seconds; a zero seconds part is dropped, e.g.
            // 120 s prints only the minutes.
            return formatTwoUnits(
                strings, day_hour.toLong(), "minute",
                hour_s.toLong(), "second"
            )
        }
        // Second unit
        return formatPlural(strings, hour_s.toLong(), "second")
    }

    /**
     * Shows unit1 with unit2 when unit2 is nonzero, otherwise unit1 with unit3, so a zero middle
     * unit is skipped; e.g. 86,460 s gives day and minute.
     */
    private fun formatTwoUnits(
        strings: LanguagesHelper,
        unit1Value: Long, unit1Name: String?,
        unit2Value: Long, unit2Name: String?,
        unit3Value: Long, unit3Name: String?,
    ): String =
        when {
            unit2Value > 0 -> formatSubtleTwoUnits(
                strings,
                unit1Value,
                unit1Name,
                unit2Value,
                unit2Name
            )
            else -> formatSubtleTwoUnits(
                strings,
                unit1Value,
                unit1Name,
                unit3Value,
                unit3Name
            )
        }

    /**
     * Composes both units when unit1 is positive; a zero unit1 leaves only unit2.
     */
    private fun formatTwoUnits(
        strings: LanguagesHelper,
        unit1Value: Long, unit1Name: String?,
        unit2Value: Long, unit2Name: String?,
    ): String =
        when {
            unit1Value > 0 -> formatSubtleTwoUnits(
                strings,
                unit1Value,
                unit1Name,
                unit2Value,
                unit2Name
            )
            else -> formatPlural(strings, unit2Value, unit2Name)
        }

    private fun formatTwoUnits(
        strings: LanguagesHelper,
        unit1Value: Long, unit1Name: String?,
    ): String =
        formatPlural(strings, unit1Value, unit1Name)

    /**
     * unit1 is always shown, even when zero; unit2 is added only when positive.
     */
    private fun formatSubtleTwoUnits(
        strings: LanguagesHelper,
        unit1Value: Long, unit1Name: String?,
        unit2Value: Long, unit2Name: String?
    ): String {
        val unit1 =
            formatPlural(strings, unit1Value, unit1Name)
        return when {
            unit2Value > 0 -> formatComposed(strings, unit1, formatPlural(strings, unit2Value, unit2Name))
            else -> unit1
        }
    }

    /**
     * Joins two already-localized parts through the composed_duration text, filling its {unit1}
     * and {unit2} placeholders.
     */
    private fun formatComposed(strings: LanguagesHelper, a: String, b: String): String =
        strings.localize(
            "composed_duration",
            TextCase.NONE,
            argumentReplace = mapOf("{unit1}" to a, "{unit2}" to b)
        )

    /**
     * Parse a date from YYYY-MM-DD'T'HH:MM:SS'Z'
     */
    @JvmStatic
    fun parseUtcDate(string: String?): Date? {
        string ?: return null
        // The quoted 'Z' is a literal, so the input must end with the letter Z, and UTC comes from
        // the time zone setting; a new formatter per call keeps SimpleDateFormat's mutable state
        // unshared.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.ENGLISH)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            dateFormat.parse(string)
        } catch (e: ParseException) {
            // Unparseable text yields null instead of throwing.
            null
        }
    }

    /**
     * Get the current date
     */
    @JvmStatic
    fun now(): Date = Calendar.getInstance().time

    /**
     * Get a date formatter
     */
    @JvmStatic
    fun newUtcFormat(): SimpleDateFormat {
        // Same pattern and zone as parseUtcDate, so formatUtc output parses back with it.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.ENGLISH)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat
    }

    /**
     * If *singular* is null, it formats *number* as an elapsed duration in seconds
     * Otherwise it localizes the singular or plural form of *singular*
     */
    @JvmStatic
    @JvmOverloads
    fun formatPlural(
        languagesHelper: LanguagesHelper,
        number: Long,
        singular: String? = null,
        useFormatting: Boolean = false
    ): String =
        when (singular) {
            // Without a unit name the number is read as seconds; formatElapsed calls back here
            // only with a unit name, so there is no endless recursion.
            null -> formatElapsed(
                languagesHelper,
                number
            )
            else -> when (number) {
                // Only exactly 1 uses the singular text, with no {nb} substitution; 0 and
                // negatives use the plural text, whose count is grouped by the helper's language
                // when useFormatting is set.
                1L ->
                    languagesHelper.localize("%s_singular".format(singular))
                else ->
                    languagesHelper.localize(
                        "%s_plural".format(singular),
                        TextCase.NONE,
                        argumentReplace = mapOf(
                            "{nb}" to if(useFormatting)
                                NumberFormat.getNumberInstance(Locale(languagesHelper.languageCode))
                                    .format(number)
                            else
                                number.toString()
                        )
                    )
            }
        }

    @JvmStatic
    fun formatSeconds(languagesHelper: LanguagesHelper, seconds: Long): String {
        // Under a minute the elapsed text is returned alone; from 60 s up, the total seconds
        // follow in parentheses, e.g. 90 s gives the minute-and-second text then the 90-seconds
        // text.
        val format = formatPlural(languagesHelper, seconds)
        return if (seconds < 60) {
            format
        } else
            "$format (${formatPlural(languagesHelper, seconds, "second", true)})"
    }

    /**
     * Format a timestamp in milliseconds as a GMT date string
     */
    @JvmStatic
    fun formatHttpDate(date: Long): String {
        // DateFormat.format takes the Long as epoch milliseconds; the pattern has no zone field,
        // so the GMT suffix is appended literally, e.g. 0 gives Thu, 01 Jan 1970 00:00:00 GMT.
        val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", java.util.Locale.ENGLISH)
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        return "${dateFormat.format(date)} GMT"
    }

    /**
     * Return the number of days between the date and now
     */
    @JvmStatic
    fun daysSince(date: Date): Int {
        // Integer division truncates, so 47 hours ago counts as 1 day; a future date gives zero or
        // a negative count.
        return ((currentTimeMillis() - date.time) / 1000 / 3600 / 24).toInt()
    }

    /**
     * Return the number of seconds between the date and now
     */
    @JvmStatic
    fun secondsSince(date: Date): Int =
        ((currentTimeMillis() - date.time) / 1000).toInt()

    /**
     * Clock used by daysSince, secondsSince and isPast; isPast is false for null or for a time
     * equal to now.
     */
    @JvmStatic
    fun currentTimeMillis(): Long = Calendar.getInstance().timeInMillis

    /**
     * Check if the date is in the past
     */
    @JvmStatic
    fun isPast(date: Date?) = date != null && (date.time < currentTimeMillis())

    /**
     * Format a date as a UTC string
     */
    @JvmStatic
    fun formatUtc(date: Date?): String? = date?.let { newUtcFormat().format(date) }
}
