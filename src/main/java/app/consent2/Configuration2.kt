/*
 * Defines the shape that both consent configurations here expose: purposes, vendors, special
 * features, language settings and GDPR country codes as read-only values, plus two mutable string
 * maps that callers can fill after parsing. Languages is the JSON-mapped block nested in every
 * configuration.
 */
package app.consent2

import app.consent.SpecialFeature
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.Vendor as l5_2
import io.didomi.sdk.Purpose as t0_2

interface Configuration2 {
    val purposes: List<t0_2>
    val vendors: List<l5_2>
    val specialFeatures: List<SpecialFeature>
    val languages: Languages
    val gdprCountryCodes: List<String>
    val translations: MutableMap<String, String>
    val countryNames: MutableMap<String, String>

    /**
     * Every parameter has a default, so Kotlin also generates a no-argument constructor on the
     * JVM. Without JSON input, the defaults are an empty available set, "en" as the default
     * language and no default countries.
     */
    class Languages(
        @SerializedName(
            value = "available"
        ) val available: Set<String> = emptySet(),
        @SerializedName(value = "default") val defaultLanguage: String = "en",
        @SerializedName(value = "defaultCountries") val defaultCountries: Map<String, String> =
            emptyMap()
    ) {
        override fun toString(): String {
            return "Languages(available=$available, defaultLanguage=$defaultLanguage, defaultCountries=$defaultCountries)"
        }

        // Compares all three fields by value. hashCode combines the same fields in the same order
        // with the factor 31, so equal instances always hash alike.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Languages) return false
            if (available != other.available) return false
            if (defaultLanguage != other.defaultLanguage) return false
            if (defaultCountries != other.defaultCountries) return false
            return true
        }

        override fun hashCode(): Int {
            var result = available.hashCode()
            result = 31 * result + defaultLanguage.hashCode()
            result = 31 * result + defaultCountries.hashCode()
            return result
        }
    }
}
