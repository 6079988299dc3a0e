/*
 * Moshi adapter that unwraps a decoded ApplicationLanguageValueJson into its Default or Custom
 * value and wraps a value back for writing. Neither when has an else, so these two subtypes must
 * cover every value.
 */
package eu.fenrifen.core.models.adapters

import json.ApplicationLanguageValueJson

import eu.fenrifen.core.models.ApplicationLanguageValue

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ApplicationLanguageValueAdapter {

    @FromJson
    fun fromJson(modelJson: ApplicationLanguageValueJson): ApplicationLanguageValue = when (modelJson.value) {
        is ApplicationLanguageValue.Default -> modelJson.value
        is ApplicationLanguageValue.Custom -> modelJson.value
    }

    @ToJson
    fun toJson(model: ApplicationLanguageValue): ApplicationLanguageValueJson = when (model) {
        is ApplicationLanguageValue.Default -> ApplicationLanguageValueJson(model)
        is ApplicationLanguageValue.Custom -> ApplicationLanguageValueJson(model)
    }

}
