/*
 * Reads and writes ModelAccountWrapper as JSON with the keys id, account and types, following the
 * same pattern as the ModelAccount adapter. Field adapters are fetched once in the constructor.
 * fromJson fills the three fields by option index, skips unknown keys, and fails only when id is
 * null or missing. The nested account goes through whatever adapter Moshi returns for
 * ModelAccount, and toJson writes the three keys in a fixed order.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.util.Objects

class ModelAccountWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAccountWrapper>() {
    private val options: JsonReader.Options

    private val intAdapter: JsonAdapter<Int>

    private val nullableModelAccountAdapter: JsonAdapter<ModelAccount?>

    private val nullableListOfCatalogTypeAdapter: JsonAdapter<List<CatalogType>?>

    init {
        options = JsonReader.Options.of(
            "id",
            "account",
            "types"
        )
        intAdapter = moshi.adapter(
            Int::class.java,
            emptySet(),
            "id"
        )

        // Moshi resolves this to the ModelAccount adapter, so a nested account is parsed with all
        // of that adapter's rules, including its required id.
        nullableModelAccountAdapter = moshi.adapter(
            ModelAccount::class.java,
            emptySet<Annotation>(), "account"
        )

        // Builds the List<CatalogType> type, so each element is read with Moshi's adapter for
        // CatalogType.
        nullableListOfCatalogTypeAdapter =
            moshi.adapter(
                Types.newParameterizedType(
                    MutableList::class.java, CatalogType::class.java
                ),
                emptySet<Annotation>(), "types"
            )
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ModelAccountWrapper {
        reader.beginObject()
        var id: Int? = null
        var account: ModelAccount? = null
        var types: List<CatalogType>? = null
        while (reader.hasNext()) {
            // Indexes 0 to 2 follow the options order. -1 is any other key, and that key is
            // skipped with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = intAdapter.fromJson(reader)
                    // A JSON null for id fails at once with unexpectedNull.
                    if (id == null) {
                        throw Util.unexpectedNull(
                            "id",
                            "id", reader
                        )
                    }
                }

                1 -> account = nullableModelAccountAdapter.fromJson(reader)
                2 -> types =
                    nullableListOfCatalogTypeAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A missing id key is reported only after the object is closed.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        return ModelAccountWrapper(
            id,
            account,
            types
        )
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value: ModelAccountWrapper?
    ) {
        // A null value throws NullPointerException here; callers that may pass null wrap the
        // adapter with nullSafe().
        val modelAccountWrapper: ModelAccountWrapper =
            Objects.requireNonNull<ModelAccountWrapper>(
                value,
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, modelAccountWrapper.id)
        writer.name("account")
        nullableModelAccountAdapter.toJson(
            writer,
            modelAccountWrapper.account
        )
        writer.name("types")
        nullableListOfCatalogTypeAdapter.toJson(
            writer,
            modelAccountWrapper.types
        )
        writer.endObject()
    }

    /**
     * The 41 is 21 characters for the prefix, plus 19 for ModelAccountWrapper, plus 1 for the
     * parenthesis.
     */
    override fun toString(): String {
        val sb =
            StringBuilder(41)
        sb.append("GeneratedJsonAdapter(").append("ModelAccountWrapper")
            .append(')')
        return sb.toString()
    }
}
