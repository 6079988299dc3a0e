/*
 * Supplies the related-ads section with a model built from the ad's related classifieds.
 */
package calmeno

import ad.view2.AddressProvider
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassifieds
import ixlania.CalmeNoUiModel

/**
 * The handler of the ad screen's related-ads section (AdType.Display2): the ad's related
 * classifieds and the model the section component shows. Without related ads the component gets
 * an empty list.
 */
class InsertionGrant(val adCalmeNo: ModelRelatedClassifieds?) : AddressProvider {
    val adCategory: CalmeNoUiModel
        get() = CalmeNoUiModel(adCalmeNo ?: ModelRelatedClassifieds("", emptyList()))
}
