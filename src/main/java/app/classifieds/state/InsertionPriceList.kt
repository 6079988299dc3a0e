/*
 * Holds what a listing insertion needs in order to show prices: a flag for non-free pricing, price
 * and renewal price tables as nested lists of parameter items, and optional message, renewal
 * sentence, commercial, text and picture parameters.
 */
package app.classifieds.state

import app.parameter.ParameterItem

data class InsertionPriceList(
    val hasNonFreePrice: Boolean,
    val titleParameter: ParameterItem?,
    val prices: List<List<ParameterItem>>,
    val renewPrices: List<List<ParameterItem>>,
    val pricesMessageComponent: ParameterItem?,
    val subSentencesRenewParameter: ParameterItem?,
    val subSentencesRenewPriceParameter: ParameterItem?,
    val commercialMessageParameter: ParameterItem?,
    val bundleLbcSingleAdText: ParameterItem?,
    val bundleLbcSingleAdPicture: ParameterItem?
) {
    /** Whether any price of the list is not free (then the price tables show). */
    val isNonFreePrice: Boolean get() = hasNonFreePrice

    /**
     * The text starts with the name ModelInsertionPriceList, not this class's name, so log lines
     * built from it carry that label; it lists every constructor property in declaration order.
     */
    override fun toString(): String =
        "ModelInsertionPriceList(hasNonFreePrice=$hasNonFreePrice, titleParameter=$titleParameter, prices=$prices" +
            ", renewPrices=$renewPrices, pricesMessageComponent=$pricesMessageComponent, subSentencesRenewParameter=$subSentencesRenewParameter" +
            ", subSentencesRenewPriceParameter=$subSentencesRenewPriceParameter, commercialMessageParameter=$commercialMessageParameter" +
            ", bundleLbcSingleAdText=$bundleLbcSingleAdText, bundleLbcSingleAdPicture=$bundleLbcSingleAdPicture)"
}
