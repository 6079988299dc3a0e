/*
 * Holds a TCF v1 configuration read from the JSON keys purposes, vendors, languages and
 * gdprCountryCodes, and serves it through Configuration2. The backing fields are nullable, so a
 * null stored by the parser is tolerated. The public getters turn null into an empty list or a
 * default Languages on every read. This version has no special features. The translation and
 * country-name maps belong to each instance and start empty.
 */
package app.consent2

import app.consent.SpecialFeature
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.Vendor as l5_2
import io.didomi.sdk.Purpose as t0_2

internal class TcfV1Configuration(
    @SerializedName(
        value = "purposes"
    ) private val _purposes: List<t0_2>? = emptyList(),
    @SerializedName(
        value = "vendors"
    ) private val _vendors: List<l5_2>? = emptyList(),
    @SerializedName(
        value = "languages"
    ) private val _languages: Configuration2.Languages? = Configuration2.Languages(),
    @SerializedName(
        value = "gdprCountryCodes"
    ) private val _gdprCountryCodes: List<String>? = emptyList(),
) : Configuration2 {
    /**
     * The fallback is computed on each access and never stored, so repeated reads with a null
     * _purposes return a new empty list each time.
     */
    override val purposes: List<t0_2> get() = _purposes ?: emptyList()
    override val vendors: List<l5_2> get() = _vendors ?: emptyList()
    /**
     * Always empty, because no JSON key feeds special features in this version.
     */
    override val specialFeatures: List<SpecialFeature> get() = emptyList()
    /**
     * When _languages is null, each read builds a new Languages(), with "en" as the default
     * language and an empty available set.
     */
    override val languages: Configuration2.Languages get() = _languages ?: Configuration2.Languages()
    override val gdprCountryCodes: List<String> get() = _gdprCountryCodes ?: emptyList()
    /**
     * These maps are left out of equals, hashCode and toString. Two configurations that differ
     * only in translations therefore compare equal.
     */
    override val translations = mutableMapOf<String, String>()
    override val countryNames = mutableMapOf<String, String>()

    override fun toString(): String {
        return "SDKConfigurationTCFV1(purposesTCFV1=$_purposes, vendorsTCFV1=$_vendors, languagesTCFV1=$_languages, gdprCountryCodesTCFV1=$_gdprCountryCodes)"
    }

    /**
     * Compares the raw nullable fields, not the getters. A null _vendors and an empty list are
     * unequal here, although vendors returns an empty list for both.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TcfV1Configuration) return false
        if (_purposes != other._purposes) return false
        if (_vendors != other._vendors) return false
        if (_languages != other._languages) return false
        if (_gdprCountryCodes != other._gdprCountryCodes) return false
        return true
    }

    /**
     * A null field adds 0. For example, with every field null the result stays 0 through each 31 *
     * result step.
     */
    override fun hashCode(): Int {
        var result = _purposes?.hashCode() ?: 0
        result = 31 * result + (_vendors?.hashCode() ?: 0)
        result = 31 * result + (_languages?.hashCode() ?: 0)
        result = 31 * result + (_gdprCountryCodes?.hashCode() ?: 0)
        return result
    }
}
