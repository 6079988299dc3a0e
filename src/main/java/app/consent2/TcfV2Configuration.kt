/*
 * Holds a TCF v2 configuration and serves it through Configuration2. It reads purposes from the
 * JSON key purposesV2 and also reads specialFeatures. Nullable backing fields absorb null values,
 * and the getters substitute empty lists or a default Languages on every read. The translation and
 * country-name maps are per-instance mutable state. They start empty and play no part in equality.
 */
package app.consent2

import app.consent.SpecialFeature
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.Vendor as l5_2
import io.didomi.sdk.Purpose as t0_2

/**
 * Purposes come from "purposesV2", so a JSON document that carries only a "purposes" key leaves
 * _purposes at its default and purposes reads as empty.
 */
internal class TcfV2Configuration(
    @SerializedName(
        value = "purposesV2"
    ) private val _purposes: List<t0_2>? = emptyList(),
    @SerializedName(
        value = "vendors"
    ) private val _vendors: List<l5_2>? = emptyList(),
    @SerializedName(
        value = "specialFeatures"
    ) private val _specialFeatures: List<SpecialFeature>? = emptyList(),
    @SerializedName(
        value = "languages"
    ) private val _languages: Configuration2.Languages? = Configuration2.Languages(),
    @SerializedName(
        value = "gdprCountryCodes"
    ) private val _gdprCountryCodes: List<String>? = emptyList(),
) : Configuration2 {

    override val purposes: List<t0_2> get() = _purposes ?: emptyList()
    override val vendors: List<l5_2> get() = _vendors ?: emptyList()
    /**
     * Unlike the v1 configuration, special features are parsed, and a null value falls back to an
     * empty list.
     */
    override val specialFeatures: List<SpecialFeature> get() = _specialFeatures ?: emptyList()
    override val languages: Configuration2.Languages get() = _languages ?: Configuration2.Languages()
    override val gdprCountryCodes: List<String> get() = _gdprCountryCodes ?: emptyList()
    /**
     * These maps are filled after construction and are ignored by equals, hashCode and toString.
     */
    override val translations = mutableMapOf<String, String>()
    override val countryNames = mutableMapOf<String, String>()

    override fun toString(): String {
        return "SDKConfigurationTCFV2(purposesTCFV2=$_purposes, vendorsTCFV2=$_vendors, specialFeaturesTCFV2=$_specialFeatures, languagesTCFV2=$_languages, gdprCountryCodesTCFV2=$_gdprCountryCodes)"
    }

    /**
     * Works on the backing fields, so null and an empty list count as different values even though
     * the getters present both as empty.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TcfV2Configuration) return false
        if (_purposes != other._purposes) return false
        if (_vendors != other._vendors) return false
        if (_specialFeatures != other._specialFeatures) return false
        if (_languages != other._languages) return false
        if (_gdprCountryCodes != other._gdprCountryCodes) return false
        return true
    }

    /**
     * Hashes the five fields in the same order that equals checks them. Null fields add 0.
     */
    override fun hashCode(): Int {
        var result = _purposes?.hashCode() ?: 0
        result = 31 * result + (_vendors?.hashCode() ?: 0)
        result = 31 * result + (_specialFeatures?.hashCode() ?: 0)
        result = 31 * result + (_languages?.hashCode() ?: 0)
        result = 31 * result + (_gdprCountryCodes?.hashCode() ?: 0)
        return result
    }
}
