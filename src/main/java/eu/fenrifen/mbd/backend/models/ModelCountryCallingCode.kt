package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import app.forms.SelectableItem

@JsonClass(generateAdapter = true)
class ModelCountryCallingCode(
        val code: String,
        val name: String,
        @Json(name = "calling_code") val callingCode: String
): SelectableItem {

    /**
     * For example, name "France" with calling code "+33" gives "(+33) France".
     */
    override fun label(): String {
        return "($callingCode) ${name}"
    }

    /**
     * The selected value is the calling code while key() is the country code, so two countries
     * sharing a calling code still have distinct keys.
     */
    override fun value(): String {
        return callingCode
    }

    override fun key(): String {
        return code
    }
}
