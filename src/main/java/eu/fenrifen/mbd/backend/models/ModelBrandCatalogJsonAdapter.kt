/*
 * Converts ModelBrandCatalog to and from a JSON object with "type" and "brands" members, both
 * mandatory. fromJson reads keys in any order, skips unknown ones and builds the catalog after the
 * object closes. toJson writes type first, then brands.
 */
package eu.fenrifen.mbd.backend.models

import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ModelBrand
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ModelBrandCatalogJsonAdapter(moshi: Moshi) : JsonAdapter<ModelBrandCatalog?>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "brands")
    private val catalogTypeAdapter: JsonAdapter<CatalogType> =
            moshi.adapter(CatalogType::class.java, emptySet(), "type")
    /**
     * Types.newParameterizedType builds the List<ModelBrand> type, so Moshi supplies a list
     * adapter that decodes each element with the ModelBrand adapter.
     */
    private val listOfModelBrandAdapter: JsonAdapter<List<ModelBrand>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelBrand::class.java),
                    emptySet(), "brands")
    override fun toString(): String = "GeneratedJsonAdapter(ModelBrandCatalog)"
    override fun fromJson(reader: JsonReader): ModelBrandCatalog {
        var type: CatalogType? = null
        var brands: List<ModelBrand>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = catalogTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                // An empty JSON array is accepted and gives an empty list. Only an explicit null
                // fails here, through unexpectedNull.
                1 -> brands = listOfModelBrandAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brands",
                        "brands", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are caught here. For example, {"type":…} with no "brands" key throws
        // missingProperty for "brands".
        return ModelBrandCatalog(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                brands = brands ?: throw Util.missingProperty("brands", "brands", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelBrandCatalog?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        catalogTypeAdapter.toJson(writer, value_.type)
        writer.name("brands")
        listOfModelBrandAdapter.toJson(writer, value_.brands)
        writer.endObject()
    }
}
