/*
 * A country dialing code read from JSON, where callingCode comes from "calling_code", that serves
 * as a selectable form item. For example, name France and callingCode +33 give the label "(+33)
 * France", the value +33, and the key code.
 */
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

    override val label: String get() {
        return "($callingCode) ${name}"
    }

    override val value: String get() {
        return callingCode
    }

    override val key: String get() {
        return code
    }
}
