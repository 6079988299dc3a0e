/*
 * Moshi adapter converting ISO date strings to Date and back through DateFormatter, passing null
 * through in both directions.
 */
package eu.fenrifen.core.models.adapters

import java.util.Date

import app.support2.DateFormatter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class DateAdapter {

    @FromJson
    fun fromJson(isoDate: String?): Date? = isoDate?.let { DateFormatter.parseIsoDate(it) }

    @ToJson
    fun toJson(date: Date?): String? = date?.let { DateFormatter.formatIsoDate(it) }

}
