/*
 * Groups the required classifiedResponseIds list and all flag with a nullable filters object and
 * sort string. Each uses a JSON key equal to its property name.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelMessageActionParametersQuery(
        @Json(name = "classifiedResponseIds")
        val classifiedResponseIds: List<Int>,
        @Json(name = "all")
        val all: Boolean,
        @Json(name = "filters")
        val filters: ModelMessageActionFilters?,
        @Json(name = "sort")
        val sort: String?)
