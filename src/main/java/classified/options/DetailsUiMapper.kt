package classified.options

import ad.view2.AddressProvider
import app.addoption.Option
import app.buttons.ButtonStyle
import app.codes.FieldCode
import app.root.AppContainer
import app.listing.Label
import classified.status.StatusStyle
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails

class DetailsUiMapper : AddressProvider {
    fun createAdsBanner(): Label = Label(
        text = AppContainer.current().translations.translate(FieldCode.AdsBanner.code)
    )

    /**
     * Builds the card from noOption; the button's colour and background stay null.
     */
    fun createSellerCard(classified: ModelMyClassifiedDetails): Option {
        val button = classified.noOption
        return Option(
            text = button.label,
            button = ButtonStyle(
                text = button.text,
                color = null,
                background = null,
            )
        )
    }

    /**
     * A missing status yields an all-null style, the same as StatusStyle.createEmpty.
     */
    fun createStatusStyle(classified: ModelMyClassifiedDetails): StatusStyle {
        val status = classified.status
        return StatusStyle(
            label = status?.label,
            icon = status?.icon?.iconRes,
            color = status?.color?.adStateColorRes,
            background = status?.color?.mbdColorRes,
        )
    }
}
