/*
 * Parcelable record pairing option type and item ids with a free-form config map, serialised by
 * Moshi under snake_case JSON keys.
 */
package eu.fenrifen.mbd.backend.models.options

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
@JsonClass(generateAdapter = true)
class ModelOptionEdition (
    @Json(name = "option_type_id") val optionTypeId: Int,
    @Json(name = "item_id") val itemId: Int,
    val config: Map<String, @RawValue Any>?
) : Parcelable
