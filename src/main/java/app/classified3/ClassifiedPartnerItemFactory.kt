/*
 * Builds the partner action buttons for a classified ad in a fixed order: transport, funding, then
 * insurance. Each button is added only when its source data is present, so the result may be
 * empty.
 */
package app.classified3

import com.mbdiffusion.truckscorner.R

import app.ad.ClassifiedAd
import app.codes.FieldCode
import app.lifecycle.PartnerActionsButtonUiModel

import ad.view2.AddressProvider

import eu.fenrifen.mbd.backend.models.classified.ModelClassified

import app.root.AppContainer

class ClassifiedPartnerItemFactory : AddressProvider {
    override fun buildPartnerItems(item: ClassifiedAd?): List<PartnerActionsButtonUiModel> {
        val result = mutableListOf<PartnerActionsButtonUiModel>()
        // A null item fails this check; title and description are translated by field code.
        if (item?.isVerified == true) {
            result +=
                PartnerActionsButtonUiModel(
                    AppContainer.repositories().translations().translate(FieldCode.TransportTitle.code),
                    AppContainer.repositories().translations().translate(FieldCode.TransportDescription.code),
                    R.drawable.ic_transport,
                )
        }
        // Funding and insurance data exist only on ModelClassified, so any other ad type gets at
        // most the transport button.
        if (item is ModelClassified) {
            val funding = item.partners?.funding
            if (funding != null) {
                // A missing feature name or link name becomes an empty string instead of dropping
                // the button.
                result +=
                    PartnerActionsButtonUiModel(
                        funding.featureName ?: "",
                        funding.nameLink ?: "",
                        R.drawable.ic_finance_icon,
                    )
            }
            val insurance = item.partners?.insurance
            if (insurance != null) {
                result +=
                    PartnerActionsButtonUiModel(
                        insurance.featureName ?: "",
                        insurance.nameLink ?: "",
                        R.drawable.ic_insurance_icon,
                    )
            }
        }
        return result
    }
}
