/*
 * Holds the optional renew and renewPrice parameter objects of a response, read and written
 * through its Moshi JSON adapter.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.services.helper.api.HelperParameterApiDTO

@JsonClass(generateAdapter = true)
data class GetInsertionPriceListSubSentencesResponseDto(
    val renew: HelperParameterApiDTO?,
    val renewPrice: HelperParameterApiDTO?
)
