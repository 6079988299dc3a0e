// Stand-in for the consent SDK's purpose model (io.didomi.sdk, not served by any registry): a
// purpose of data processing from the vendor list or the app's configuration. The short-named
// methods are the names the app calls the same fields by.
package io.didomi.sdk

class Purpose @JvmOverloads constructor(
    val id: String = "",
    var iabId: String? = null,
    var name: String = id,
    var description: String = "",
    var descriptionLegal: String = "",
    var isSpecialFeature: Boolean = false,
    var isEssential: Boolean = false,
    var isConsentNotEssential: Boolean = true,
    var isLegitimateInterest: Boolean = false,
) {
    fun getPurposeId(): String = id
    /** The translation key of the name. */
    fun getNameKey(): String = name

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
