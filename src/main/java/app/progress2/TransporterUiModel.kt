package app.progress2

import app.classifieds.state.Transporter
import app.listing.view.ListingUiModel

/**
 * A carrier as its listing row shows it: logo, name, short information, address (street, then
 * postcode and town, then country), transported material under the weight label, served area
 * under the delivery label, long information and the website and contact buttons.
 */
fun Transporter.toUiModel(
    deliveryInfoLabel: String,
    websiteLabel: String,
    contactLabel: String,
    weightLabel: String,
): ListingUiModel =
    ListingUiModel(
        image = logo,
        title = description,
        subtitle = shortInformation,
        subtitleDynamic = null,
        addressLine = listOfNotNull(street, street2).joinToString(" ").ifBlank { null },
        region = listOfNotNull(zipCode, town).joinToString(" ").ifBlank { null },
        detail = country,
        footer = transportedMaterial,
        tagLabel = geographicalArea,
        headerDynamic = null,
        longInfo = longInformation,
        actionLabel = webSite,
        transportedMaterialTitle = weightLabel,
        areaTitle = deliveryInfoLabel,
        siteButton = websiteLabel,
        emailButton = contactLabel
    )
