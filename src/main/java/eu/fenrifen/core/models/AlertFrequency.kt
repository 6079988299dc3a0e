/*
 * Defines the alert frequencies a user can pick, each with a translated title from the localizer
 * held by AppRegistry.instance and no subtitle or description. The companion list sets the order
 * for a picker. Adapter maps the constants to and from the integer codes used in JSON.
 */
package eu.fenrifen.core.models

import app.codes.FieldCode
import app.forms.SelectableItem
import app.repos.AppRegistry
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

/**
 * Alert fréquence.
 */
@JsonClass(generateAdapter = false)
enum class AlertFrequency(private val code: Int) : SelectableItem {
    /** Immédiat */
    Instant(1) {
        // The title is looked up on every read, so it follows whatever the localizer returns at
        // that moment.
        override val title: String get() = AppRegistry.instance.repos.localizer.translate(FieldCode.Code30040.code)
        override val subtitle: String? get() = null
        override val description: String? get() = null
    },

    /** Quotidien */
    Daily(2) {
        override val title: String get() = AppRegistry.instance.repos.localizer.translate(FieldCode.Code5623.code)
        override val subtitle: String? get() = null
        override val description: String? get() = null
    },

    /** Hebdomadaire */
    Weekly(3) {
        override val title: String get() = AppRegistry.instance.repos.localizer.translate(FieldCode.Code5624.code)
        override val subtitle: String? get() = null
        override val description: String? get() = null
    };

    /** A line that describes the item under its title. */
    abstract val description: String?

    companion object {
        /** Gets all alert frequencies */
        var all = listOf(Instant, Daily, Weekly)
    }

    class Adapter {
        @FromJson
        fun fromJson(value: Int) = when (value) {
            1 -> Instant
            2 -> Daily
            3 -> Weekly
            else -> null
        }

        @ToJson
        fun toJson(frequency: AlertFrequency) = when (frequency) {
            Instant -> 1
            Daily -> 2
            Weekly -> 3
        }
    }
}
