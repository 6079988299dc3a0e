/*
 * Parses and writes ComparatorApiDTO as a JSON object with keys classifieds, xiti and pub, handing
 * each value to a nullable adapter for its type that is fetched from Moshi once at construction.
 * Decoding collects values into locals and builds the DTO only after the object ends.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import eu.fenrifen.mbd.backend.models.ModelAdParams
import eu.fenrifen.mbd.backend.services.apiDtos.XitiApiDTO

class ComparatorApiDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ComparatorApiDTO>() {

        /**
         * Positions 0, 1 and 2 match the branches of the when in fromJson, so reordering these
         * names requires reordering those branches.
         */
        private val options: JsonReader.Options =
            JsonReader.Options.of("classifieds", "xiti", "pub")

        private val nullableComparatorClassifiedsDTOAdapter: JsonAdapter<ComparatorClassifiedsDTO?> =
            moshi.adapter(ComparatorClassifiedsDTO::class.java, emptySet<Annotation>(), "classifieds")

        private val nullableXitiApiDTOAdapter: JsonAdapter<XitiApiDTO?> =
            moshi.adapter(XitiApiDTO::class.java, emptySet<Annotation>(), "xiti")

        private val nullableModelAdParamsAdapter: JsonAdapter<ModelAdParams?> =
            moshi.adapter(ModelAdParams::class.java, emptySet<Annotation>(), "pub")

        override fun fromJson(reader: JsonReader): ComparatorApiDTO {
            reader.beginObject()
            var classifieds: ComparatorClassifiedsDTO? = null
            var xiti: XitiApiDTO? = null
            var pub: ModelAdParams? = null

            while (reader.hasNext()) {
                // selectName returns -1 for any key not listed, and that key and its value are
                // skipped; a repeated key keeps its last value.
                when (reader.selectName(options)) {
                    0 -> classifieds = nullableComparatorClassifiedsDTOAdapter.fromJson(reader)
                    1 -> xiti = nullableXitiApiDTOAdapter.fromJson(reader)
                    2 -> pub = nullableModelAdParamsAdapter.fromJson(reader)
                    -1 -> { reader.skipName(); reader.skipValue() }
                }
            }
            // endObject must follow the loop so that the reader is left positioned after this
            // object for the caller.
            reader.endObject()
            return ComparatorApiDTO(
                classifieds = classifieds,
                xiti = xiti,
                pub = pub,
            )
        }

        override fun toJson(writer: JsonWriter, value: ComparatorApiDTO?) {
            // A null DTO throws; wrap this adapter with nullSafe() to emit null.
            if (value == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            // All three keys are written even when a field is null.
            writer.beginObject()
            writer.name("classifieds")
            nullableComparatorClassifiedsDTOAdapter.toJson(writer, value.classifieds)
            writer.name("xiti")
            nullableXitiApiDTOAdapter.toJson(writer, value.xiti)
            writer.name("pub")
            nullableModelAdParamsAdapter.toJson(writer, value.pub)
            writer.endObject()
        }

        override fun toString(): String = "GeneratedJsonAdapter(ComparatorApiDTO)"
    }
