/*
 * Holds a decoded insertion price list response and converts it into InsertionPriceList state.
 * toPresentation turns each nested HelperParameterApiDTO into a parameter through createParameter,
 * giving each one a string key, and passes the results to InsertionPriceList by position. Price
 * grids are rebuilt row by row, and a missing grid becomes an empty list, while other absent parts
 * stay null.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.services.helper.api.HelperParameterApiDTO
import app.classifieds.state.InsertionPriceList
import response.ApiResponse

@JsonClass(generateAdapter = true)
data class GetInsertionPriceListResponseDto(
    @Json(name = "has_non_free_price") val hasNonFreePrice: Boolean,
    @Json(name = "title_price_list") val titleParameter: HelperParameterApiDTO?,
    @Json(name = "prices") val prices: List<List<HelperParameterApiDTO>>?,
    @Json(name = "renew_prices") val renewPrices: List<List<HelperParameterApiDTO>>?,
    @Json(name = "prices_message") val pricesMessageComponent: HelperParameterApiDTO?,
    @Json(name = "sub_sentences") val subSentences: GetInsertionPriceListSubSentencesResponseDto?,
    @Json(name = "commercial_message") val commercialMessageParameter: HelperParameterApiDTO?,
    @Json(name = "bundle_lbc_single_ad") val bundleLbcSingleAdParameter: GetInsertionPriceListBundleLbcSingleAdResponseDto?
) : ApiResponse {
    override fun toPresentation(): InsertionPriceList {
        val titleParameter = titleParameter?.createParameter("title")
        // A row is dropped when any of its cells can't be converted.
        val prices = prices?.mapIndexed { row, list ->
            list.mapIndexed { column, parameter -> parameter.createParameter(row.toString() + ';' + column.toString() + "-cell") }
                .filterNotNull()
                .takeIf { parametersList -> parametersList.size == list.size }
        }?.filterNotNull() ?: listOf()
        // Each cell is keyed as row;column plus a suffix, as in prices, so row 1 column 2 becomes
        // 1;2-cell-renew. The indexes come from mapIndexed before rows are filtered, so if row 0
        // is dropped the kept row still uses index 1 in its keys; a null grid yields an empty
        // list.
        val renewPrices = renewPrices?.mapIndexed { row, list ->
            list.mapIndexed { column, parameter -> parameter.createParameter(row.toString() + ';' + column.toString() + "-cell-renew") }
                .filterNotNull()
                .takeIf { parametersList -> parametersList.size == list.size }
        }?.filterNotNull() ?: listOf()
        val pricesMessageComponent = pricesMessageComponent?.createParameter("price-message")
        // Both sub-sentences come from the single sub_sentences object; if it is null, both
        // results are null.
        val subSentenceRenew = subSentences?.renew?.createParameter("sub-sentence-renew")
        val subSentenceRenewPrice = subSentences?.renewPrice?.createParameter("sub-sentence-renew-price")
        val commercialMessageParameter = commercialMessageParameter?.createParameter("sub-sentence-renew-price")
        // Text and picture are converted separately from the same bundle object, and each is null
        // when the bundle or that part is absent.
        val bundleLbcSingleAdParameterText = bundleLbcSingleAdParameter?.text?.createParameter("bundle-lbc-single-ad-text")
        val bundleLbcSingleAdParameterPicture = bundleLbcSingleAdParameter?.picture?.createParameter("bundle-lbc-single-ad-picture")

        return InsertionPriceList(
            hasNonFreePrice,
            titleParameter,
            prices,
            renewPrices,
            pricesMessageComponent,
            subSentenceRenew,
            subSentenceRenewPrice,
            commercialMessageParameter,
            bundleLbcSingleAdParameterText,
            bundleLbcSingleAdParameterPicture
        )
    }
}
