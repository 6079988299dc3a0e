/*
 * Turns a ModelMyClassifiedDetails into the models that the options fragment binds: a translated
 * banner label, an add-option card and a status style.
 */
package classified.options

import ad.view2.AddressProvider
import app.addoption.Option
import buttons.ButtonStyle
import app.codes.FieldCode
import app.root.AppContainer
import app.listing.Label
import classified.status.StatusStyle
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails

class DetailsUiMapper : AddressProvider {
    fun createAdsBanner(): Label = Label(
        label = AppContainer.current().translations.translate(FieldCode.AdsBanner.code)
    )

    /**
     * The card text and its button text both come from noOption; null is passed for both button
     * colours.
     */
    fun createSellerCard(classified: ModelMyClassifiedDetails): Option {
        val button = classified.noOption
        return Option(
            text = button.text,
            styleAttributes = ButtonStyle(
                text = button.button,
                backgroundColor = null,
                pressedColor = null,
            )
        )
    }

    /**
     * Every field is null when status is null, and each icon or colour field is also null when its
     * own part is missing.
     */
    fun createStatusStyle(classified: ModelMyClassifiedDetails): StatusStyle {
        val status = classified.status
        return StatusStyle(
            label = status?.label,
            icon = status?.icon?.getIconRes(),
            color = status?.color?.adStateColorRes,
            background = status?.color?.mbdColorRes,
        )
    }
}
