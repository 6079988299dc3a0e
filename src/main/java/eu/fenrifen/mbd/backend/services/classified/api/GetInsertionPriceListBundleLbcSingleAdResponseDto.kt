/*
 * Carries the text and picture parameter entries of a price list bundle reply. Either may be
 * absent.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.services.helper.api.HelperParameterApiDTO

@JsonClass(generateAdapter = true)
data class GetInsertionPriceListBundleLbcSingleAdResponseDto(
    val text: HelperParameterApiDTO?,
    val picture: HelperParameterApiDTO?,
)
