/*
 * Groups the data read from JSON: required page info, an optional map from nullable ints to
 * ModelOptionToDisable, an optional list of ModelOption, and remaining credits with their label
 * and ModelXiti.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.xiti.ModelXiti

/**
 * pageInfo is the only non-null property, so the generated adapter rejects JSON without page_info
 * or with a null value for it.
 */
@JsonClass(generateAdapter = true)
class ModelOptionsMultipleAds(
		@Json(name = "page_info")
		val pageInfo: ModelOptionsMultipleAdsPageInfo,
		@Json(name = "options_to_disable")
		val optionsToDisable: Map<Int?, ModelOptionToDisable?>?,
		val options: List<ModelOption?>?,
		@Json(name = "remaining_credits")
		val remainingCredits: Int?,
		@Json(name = "remaining_credits_label")
		val remainingCreditsLabel: String?,
		val xiti: ModelXiti?
)
