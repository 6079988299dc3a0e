/*
 * Reads and writes ModelNormalizedRubric as JSON, following the same collect-then-build pattern as
 * the facet adapter. id, parent_id, rubric_id and title are required non-null values.
 * property_catalogs is optional and is delegated to a parameterized list adapter. On output all
 * five keys are written in a fixed order.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ModelNormalizedRubricJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelNormalizedRubric>() {

    /**
     * The when branches in fromJson use these indices (0 to 4), so the key order and the branch
     * numbers must change together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "parent_id",
            "rubric_id",
            "title",
            "property_catalogs"
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * newParameterizedType builds the List<ModelNormalizedCatalog> type, so Moshi can supply an
     * element-aware list adapter instead of a raw List one.
     */
    private val nullableListOfModelNormalizedCatalogAdapter: JsonAdapter<List<ModelNormalizedCatalog>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ModelNormalizedCatalog::class.java
            ),
            emptySet(),
            "propertyCatalogs"
        )

    override fun fromJson(reader: JsonReader): ModelNormalizedRubric {
        reader.beginObject()

        var id: Int? = null
        var parentId: Int? = null
        var rubricId: Int? = null
        var title: String? = null
        var propertyCatalogs: List<ModelNormalizedCatalog>? = null

        // Unknown keys are skipped, and a repeated key overwrites its earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = intAdapter.fromJson(reader)
                    // An explicit null for a required int is rejected at once, with both its
                    // Kotlin name and its JSON name in the error.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    parentId = intAdapter.fromJson(reader)
                    if (parentId == null) {
                        throw Util.unexpectedNull("parentId", "parent_id", reader)
                    }
                }

                2 -> {
                    rubricId = intAdapter.fromJson(reader)
                    if (rubricId == null) {
                        throw Util.unexpectedNull("rubricId", "rubric_id", reader)
                    }
                }

                3 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }

                4 -> {
                    // This branch has no null check. An explicit null and a missing key both leave
                    // propertyCatalogs null, which toRubric later turns into an empty catalog map.
                    propertyCatalogs = nullableListOfModelNormalizedCatalogAdapter.fromJson(reader)
                }
            }
        }

        reader.endObject()

        // Missing required fields are checked in argument order. For example, {"id":3,"title":"x"}
        // throws missingProperty for parentId before rubricId is checked.
        return ModelNormalizedRubric(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            parentId = parentId ?: throw Util.missingProperty("parentId", "parent_id", reader),
            rubricId = rubricId ?: throw Util.missingProperty("rubricId", "rubric_id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            propertyCatalogs = propertyCatalogs
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ModelNormalizedRubric?
    ) {
        // A null rubric is refused rather than written; callers must use a nullSafe wrapper to
        // emit null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("id")
        intAdapter.toJson(writer, value.id)

        writer.name("parent_id")
        intAdapter.toJson(writer, value.parentId)

        writer.name("rubric_id")
        intAdapter.toJson(writer, value.rubricId)

        writer.name("title")
        stringAdapter.toJson(writer, value.title)

        writer.name("property_catalogs")
        // The catalog list is handed to the list adapter as it is, including when it is null.
        nullableListOfModelNormalizedCatalogAdapter.toJson(writer, value.propertyCatalogs)

        writer.endObject()
    }

    override fun toString(): String {
        return buildString(43) {
            append("GeneratedJsonAdapter(")
                .append("ModelNormalizedRubric")
                .append(')')
        }
    }
}
