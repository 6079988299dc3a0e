/*
 * Holds one carrier's data as parsed; every field but transportId is nullable, so a missing logo,
 * address part or text arrives as null.
 */
package app.classifieds.state

import eu.fenrifen.core.models.ImageDescriptor

/**
 * A shipping carrier offered for an ad, as the carrier list answer describes it; the shipping
 * screens read its transport id as [id] and its web site as [website].
 */
data class Transporter(
    val transportId: Int,
    val logo: ImageDescriptor?,
    val description: String?,
    val street: String?,
    val street2: String?,
    val zipCode: String?,
    val town: String?,
    val country: String?,
    val transportedMaterial: String?,
    val geographicalArea: String?,
    val shortInformation: String?,
    val longInformation: String?,
    val webSite: String?
) {
    /**
     * id and website only alias transportId and webSite and hold no state of their own.
     */
    val id: Int get() = transportId

    val website: String? get() = webSite
}
