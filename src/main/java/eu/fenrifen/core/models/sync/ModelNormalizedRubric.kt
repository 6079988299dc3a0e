/*
 * Converts a decoded rubric record into a ModelRubric. It resolves each catalog's type through the
 * repository and keeps only those properties that appear in the supplied map.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.config.AppConfiguration
import eu.fenrifen.core.models.ModelProperty
import eu.fenrifen.core.models.ModelRubric
import app.repository.ClassifiedTypeRepository
import app.support2.DescriptiveError

@JsonClass(generateAdapter = true)
internal class ModelNormalizedRubric(
    val id: Int,
    @Json(name = "parent_id") val parentId: Int,
    @Json(name = "rubric_id") val rubricId: Int,
    val title: String,
    @Json(name = "property_catalogs") val propertyCatalogs: List<ModelNormalizedCatalog>?,
) {

    fun toRubric(
        properties: Map<Int, ModelProperty>,
        classifiedTypeRepo: ClassifiedTypeRepository,
        configuration: AppConfiguration
    ): ModelRubric {
        // A null catalog list gives an empty map. If two catalogs resolve to the same type,
        // associate keeps the later one. Properties whose id is not in the map are silently
        // dropped, but an unresolvable catalog type throws DescriptiveError.
        val catalogs = this.propertyCatalogs?.let { catalogs ->
            catalogs.associate {
                (
                    classifiedTypeRepo.findCatalogType(it.type)
                        ?: throw DescriptiveError("Failed to decode CatalogType")
                    ) to
                    it.properties.mapNotNull { prop ->
                        properties[prop.id]?.let { mutableProp ->
                            prop.merge(mutableProp, properties)
                        }
                    }
            }
        } ?: mapOf()

        // The ids are swapped here: rubricId becomes the model's id, and this record's own id is
        // kept as graphId.
        return ModelRubric(
            id = rubricId,
            graphId = id,
            title = title,
            thumbnail = configuration.thumbnailFor(rubricId),
            propertyCatalogs = catalogs
        )
    }
}
