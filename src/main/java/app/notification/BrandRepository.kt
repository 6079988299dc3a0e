/*
 * The two headings are translated by field code on every call. The ad's properties and values are
 * handed over as they are, so the section keeps their order and contents.
 */
package app.notification

import ad.view2.AddressProvider
import ad.view2.AdViewUIModel
import app.codes.FieldCode
import app.details.ProductDetails
import app.root.AppContainer

/**
 * The handler of the ad's details section (AdTypeHandlerFactory hands it out for that section's
 * type): builds the section's model from the ad, its properties in the ad's order with their
 * values. The flag is passed on to the section as is. No ad, no details.
 */
class BrandRepository : AddressProvider {

    fun createDetails(model: AdViewUIModel?, flag: Boolean): ProductDetails? {
        val ad = model ?: return null
        val translations = AppContainer.repositories().translations()
        return ProductDetails(
            translations.translate(FieldCode.DetailsTitle.code),
            ad.adOrderedProperties,
            ad.adValues,
            flag,
            translations.translate(FieldCode.CommentsTitle.code)
        )
    }
}
