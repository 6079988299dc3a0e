/*
 * A request body holding a list of Int-to-Int maps under the JSON name "classified_options".
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelDeactivateOptionsQuery(
        @Json(name = "classified_options") val classifiedOptions: List<Map<Int, Int>>
)
