/*
 * Moshi adapter that maps JSON strings to PropertyType by a case-insensitive match on each
 * constant's value, and writes the value back out. Unknown or absent strings become UNDEFINED and
 * log a Throwable.
 */
package eu.fenrifen.core.models.parameters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import app.repos.AppRegistry
import app.root.ErrorReporter
import events.AnalyticsTracker

class PropertyTypeAdapter{

    @FromJson
    fun fromJson(data: String?): PropertyType {
        // Both sides are lowercased, so "TEXT" matches a value "text", and the first declared
        // match wins.
        return data?.let { propertyValue ->
            PropertyType.values()
                .firstOrNull { it.value.lowercase() == propertyValue.lowercase() }
                ?: PropertyType.UNDEFINED.also {
                    val message = "Unknown PropertyType sent: $propertyValue"
                    AppRegistry.instance.logger.log(Throwable(message))
                }
        } ?: PropertyType.UNDEFINED.also {
            AppRegistry.instance.logger.log(Throwable("PropertyType not sent"))
        }
    }

    @ToJson
    fun toJson(type: PropertyType): String {
        return type.value
    }

}

/** The app logger's error log: the error goes to crash reporting. */
private fun AnalyticsTracker.log(error: Throwable) = ErrorReporter.report(error)
