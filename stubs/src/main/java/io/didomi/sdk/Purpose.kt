// Stand-in for the consent SDK's purpose model (io.didomi.sdk, not served by any registry): a
// purpose of data processing from the vendor list or the app's configuration. The short-named
// methods are the names the app calls the same fields by.
package io.didomi.sdk

import app.consent.DataProcessing
import consent.purposes.PurposeCategory

class Purpose @JvmOverloads constructor(
    override val id: String = "",
    override var iabId: String? = null,
    override var name: String = id,
    override var description: String = "",
    override var descriptionLegal: String = "",
    var isSpecialFeature: Boolean = false,
    var isEssential: Boolean = false,
    var isConsentNotEssential: Boolean = true,
    var isLegitimateInterest: Boolean = false,
) : DataProcessing {
    /** The category of the preferences this purpose is shown in, once linked (p). */
    private var category: PurposeCategory? = null

    fun getPurposeId(): String = id
    /** The translation key of the name. */
    override fun getNameKey(): String = name

    fun a(): String = name
    fun h(): PurposeCategory? = category
    fun p(category: PurposeCategory?) { this.category = category }

    fun b(): String = id
    fun c(): String = description
    fun i(): String = name
    fun j(): String? = iabId
    /** Consent applies (not only legitimate interest). */
    fun l(): Boolean = isConsentNotEssential
    fun m(): Boolean = isEssential
    fun n(): Boolean = isLegitimateInterest
    fun o(): Boolean = isSpecialFeature

    override fun equals(other: Any?): Boolean = other is Purpose && other.id == id
    override fun hashCode(): Int = id.hashCode()
    override fun toString(): String = "Purpose($id)"
}
