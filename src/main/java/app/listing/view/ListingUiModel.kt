/*
 * Carries the values a ListingItemView shows for one listing. Nullable fields act as switches
 * there: a null footer, tagLabel, longInfo or actionLabel hides its part of the card. The four
 * non-null strings are captions and button texts. empty() sets every nullable field to null and
 * every caption to an empty string; the view binds this model at construction.
 */
package app.listing.view

import eu.fenrifen.core.models.ImageDescriptor

class ListingUiModel(
    val image: ImageDescriptor?,
    val title: String?,
    val subtitle: String?,
    subtitleDynamic: String?,
    val addressLine: String?,
    val region: String?,
    val detail: String?,
    val footer: String?,
    val tagLabel: String?,
    headerDynamic: String?,
    val longInfo: String?,
    val actionLabel: String?,
    val transportedMaterialTitle: String,
    val areaTitle: String,
    val siteButton: String,
    val emailButton: String
) {
    companion object {
        fun empty(
        ): ListingUiModel =
            ListingUiModel(
                image = null,
                title = null,
                subtitle = null,
                subtitleDynamic = null,
                addressLine = null,
                region = null,
                detail = null,
                footer = null,
                tagLabel = null,
                headerDynamic = null,
                longInfo = null,
                actionLabel = null,
                transportedMaterialTitle = "",
                areaTitle = "",
                siteButton = "",
                emailButton = ""
            )
    }
}
