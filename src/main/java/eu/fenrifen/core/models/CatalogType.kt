/*
 * Defines the catalog types a classified can belong to, each giving a translated title and, as
 * subtitle and description, its own code string. The @Json names equal the codes, so Moshi reads
 * and writes the same strings that fromCode accepts. fromCode maps any string, including null,
 * back to a constant. label returns fixed lowercase text chosen by a when over the constant.
 */
package eu.fenrifen.core.models

import app.codes.FieldCode
import app.forms.SelectableItem
import app.repos.AppRegistry
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Catalog type.
 */
@JsonClass(generateAdapter = false)
enum class CatalogType(val code: String) : SelectableItem {
    /** Non renseigné */
    @Json(name = "undefined")
    UNDEFINED("undefined") {
        override val title: String get() = AppRegistry.instance.repos.localizer.translate(FieldCode.CodeUndefined.code)
        // subtitle reads description, which returns code, so for DIRECT the subtitle is
        // "classified-direct".
        override val subtitle: String? get() = description
        override val description: String? get() = code
    },

    /** Vente / Offre */
    @Json(name = "classified-direct")
    DIRECT("classified-direct") {
        override val title: String get() = AppRegistry.instance.repos.localizer.translate(FieldCode.CodeNA72.code)
        override val subtitle: String? get() = description
        override val description: String? get() = code
    },

    /** Enchères */
    @Json(name = "classified-auction")
    AUCTION("classified-auction") {
        override val title: String get() = AppRegistry.instance.repos.localizer.translate(FieldCode.CodeNA73.code)
        override val subtitle: String? get() = description
        override val description: String? get() = code
    },

    /** Location */
    @Json(name = "classified-location")
    RENTAL("classified-location") {
        override val title: String get() = AppRegistry.instance.repos.localizer.translate(FieldCode.CodeNA74.code)
        override val subtitle: String? get() = description
        override val description: String? get() = code
    },

    /** Recherche */
    @Json(name = "classified-research")
    SEARCH("classified-research") {
        override val title: String get() = AppRegistry.instance.repos.localizer.translate(FieldCode.CodeNA75.code)
        override val subtitle: String? get() = description
        override val description: String? get() = code
    };

    /** A line that describes the item under its title. */
    abstract val description: String?

    /** Catalog type label */
    override val label: String
        get() = when (this) {
            // These label strings are fixed in the code, so unlike title they are the same
            // whatever the localizer's language.
            UNDEFINED -> "undefined"
            DIRECT -> "vente / offre"
            AUCTION -> "encheres"
            RENTAL -> "location"
            SEARCH -> "recherche"
        }

    companion object {
        /** Gets catalog type from a code */
        fun fromCode(code: String?): CatalogType {
            // Unknown text, null and "undefined" all fall to the else branch, so fromCode never
            // fails: fromCode("classified-auction") gives AUCTION, while fromCode(null) gives
            // UNDEFINED.
            return when (code) {
                "classified-research" -> SEARCH
                "classified-auction" -> AUCTION
                "classified-direct" -> DIRECT
                "classified-location" -> RENTAL
                else -> UNDEFINED
            }
        }
    }
}
