/*
 * Converts ModelClassifiedType to and from JSON with Moshi using hyphenated keys. fromJson reads
 * each of the four known keys through one shared ModelClassifiedTypeDetail adapter, leaves any
 * absent or null key as null, and then calls the constructor directly. No key is required, so
 * there is no default mask and no reflection. toJson writes the four keys in the order of options.
 */
package eu.fenrifen.mbd.backend.models.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelClassifiedTypeJsonAdapter(moshi: Moshi) : JsonAdapter<ModelClassifiedType>() {
    private val options: JsonReader.Options = JsonReader.Options.of("classified-direct",
            "classified-research", "classified-auction", "classified-location")

    /**
     * One nullable adapter serves all four properties because they share a type; a JSON null
     * yields null rather than an error.
     */
    private val nullableModelClassifiedTypeDetailAdapter: JsonAdapter<ModelClassifiedTypeDetail?> = moshi.adapter(ModelClassifiedTypeDetail::class.java,
        emptySet(), "classifiedDirect")

    override fun fromJson(reader: JsonReader): ModelClassifiedType {
        reader.beginObject()
        var classifiedDirect: ModelClassifiedTypeDetail? = null
        var classifiedResearch: ModelClassifiedTypeDetail? = null
        var classifiedAuction: ModelClassifiedTypeDetail? = null
        var classifiedLocation: ModelClassifiedTypeDetail? = null
        while (reader.hasNext()) {
            // The index follows the order in options; -1 marks an unlisted key, whose name and
            // value are both skipped so that extra fields are tolerated.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> classifiedDirect = nullableModelClassifiedTypeDetailAdapter.fromJson(reader)
                1 -> classifiedResearch = nullableModelClassifiedTypeDetailAdapter.fromJson(reader)
                2 -> classifiedAuction = nullableModelClassifiedTypeDetailAdapter.fromJson(reader)
                3 -> classifiedLocation = nullableModelClassifiedTypeDetailAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // An empty object yields a ModelClassifiedType with all four fields null.
        return ModelClassifiedType(classifiedDirect, classifiedResearch, classifiedAuction, classifiedLocation)
    }

    override fun toJson(writer: JsonWriter, value: ModelClassifiedType?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("classified-direct")
        nullableModelClassifiedTypeDetailAdapter.toJson(writer, value.classifiedDirect)
        writer.name("classified-research")
        nullableModelClassifiedTypeDetailAdapter.toJson(writer, value.classifiedResearch)
        writer.name("classified-auction")
        nullableModelClassifiedTypeDetailAdapter.toJson(writer, value.classifiedAuction)
        writer.name("classified-location")
        nullableModelClassifiedTypeDetailAdapter.toJson(writer, value.classifiedLocation)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ModelClassifiedType)"
    }
}
