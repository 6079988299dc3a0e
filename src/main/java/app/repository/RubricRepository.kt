/*
 * Decodes a normalized rubric tree from JSON once, at construction, and answers lookups from
 * in-memory indexes. The init block builds parent, child, external-id, rubric and facet maps in
 * locals, assigns them to the fields, and then takes the children of the configured root as the
 * top level; no method modifies the maps afterwards. getAllRubrics adds fixed menu entries to that
 * level, and fetchRubrics searches on a new thread for each call.
 */
package app.repository

import app.config.AppConfiguration
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelRubricFacet
import eu.fenrifen.core.models.sync.ModelNormalizedRubrics
import app.features.FeatureFlag
import java.io.InputStream
import kotlin.concurrent.thread
import okio.buffer
import okio.source
import app.repos.AppRegistry
import app.serialization.SerializerRegistry
import app.support2.DescriptiveError

class RubricRepository(
    input: InputStream,
    private val configuration: AppConfiguration,
    classifiedTypeRepo: ClassifiedTypeRepository,
    translationRepo: TranslationRepository,
    iconProvider: DisclosureLegalType
) : RubricRepo {

    /**
     * Assigned only in init; holds the child ids of configuration.rootRubricId in input order.
     */
    private var topMostRubricIds: List<Int>
    private var parentIdByRubricId = LinkedHashMap<Int, Int>()
    private var childIdsByParentId = LinkedHashMap<Int, ArrayList<Int>>()
    private var rubricsById = LinkedHashMap<Int, ModelRubric>()
    private var facetsByRubricId = LinkedHashMap<Int, List<ModelRubricFacet>>()
    private var rubricIdByExternalId = LinkedHashMap<Int, Int>()

    /**
     * Built on the first getAllRubrics call and cached, so the feature flag below is checked only
     * once per instance; top-level ids missing from rubricsById are dropped before the new, recent
     * and favorites entries are appended.
     */
    private val topRubrics by lazy {
        topMostRubricIds.mapNotNull { id ->
            rubricsById[id]?.run {
                ModelRubric(
                    this.id,
                    id,
                    title,
                    configuration.thumbnailFor(this.id),
                    null
                )
            }
        }.toMutableList().apply {
            add(
                RubricRepo.createNewRubric(
                    getTypeLabel = iconProvider,
                    getLabel = translationRepo
                )
            )
            add(
                RubricRepo.createRecentRubric(
                    getLabel = translationRepo,
                    getTypeLabel = iconProvider
                )
            )
            add(
                RubricRepo.createFavoritesRubric(
                    getTypeLabel = iconProvider,
                    getLabel = translationRepo
                )
            )
            if (AppRegistry.features.isEnabled(FeatureFlag.Comparator)) {
                add(
                    RubricRepo.createAllRubric
                        (
                        getLabel = translationRepo,
                        getTypeLabel = iconProvider
                    )
                )
            }
        }
    }

    init {
        val adapter = SerializerRegistry.moshi.adapter(ModelNormalizedRubrics::class.java)
        // Closes the stream, source and buffer in turn; a null decode result becomes a
        // DescriptiveError, so construction fails instead of leaving empty indexes.
        val value = input.use { stream ->
            stream.source().use { source -> source.buffer().use { adapter.fromJson(it) } }
        } ?: throw DescriptiveError("Failed to decode normalized rubrics")

        val childParents = LinkedHashMap<Int, ArrayList<Int>>()
        val directParents = LinkedHashMap<Int, Int>()
        val rubricIdsByExternalId = LinkedHashMap<Int, Int>()
        val rubrics = LinkedHashMap<Int, ModelRubric>()
        val facets = LinkedHashMap<Int, List<ModelRubricFacet>>()

        val propertyValues = value.propertyValues
            .associate { it.id to it.toModelPropertyValue() }
        val properties = value.properties.mapNotNull { property ->
            property.toModelProperty(propertyValues)
                ?.let { property.id to it }
        }.toMap()

        // Index rubrics
        value.rubrics.forEach { rubric ->
            childParents
                .getOrPut(rubric.parentId) { arrayListOf() }
                .add(rubric.id)

            directParents[rubric.id] = rubric.parentId
            // Maps each rubric's rubricId to its id; getChildRubrics uses this map to translate
            // the ids its callers pass in.
            rubricIdsByExternalId[rubric.rubricId] = rubric.id
            rubrics[rubric.id] = rubric.toRubric(properties, classifiedTypeRepo, configuration)
        }

        // Index facets
        value.rubricFacets.forEach { (rubricId, facetDecoders) ->
            val id = rubricId.toIntOrNull() ?: return@forEach
            facets[id] = facetDecoders.map { it.toRubricFacet() }
        }

        parentIdByRubricId = directParents
        rubricIdByExternalId = rubricIdsByExternalId
        childIdsByParentId = childParents
        rubricsById = rubrics
        facetsByRubricId = facets

        // If no rubric names the configured root as its parent, construction throws.
        topMostRubricIds = childIdsByParentId[configuration.rootRubricId]
            ?: throw DescriptiveError("Failed to find top node id")
    }

    private fun toRubrics(ids: List<Int>) = ids.mapNotNull(rubricsById::get)

    override fun fetchRubrics(
        query: String,
        completion: (List<ModelRubric>) -> Unit
    ) {
        // An empty query completes synchronously on the caller's thread; otherwise completion runs
        // on a newly started background thread.
        if (query.isEmpty()) {
            completion(ArrayList())
            return
        }
        thread {
            completion(
                ArrayList(
                    rubricsById
                        .filterValues { it.title.contains(query, ignoreCase = true) }
                        .filterKeys { childIdsByParentId[it] == null }
                        .values
                )
            )
        }
    }

    override fun getAllRubrics(): List<ModelRubric> {
        return topRubrics
    }

    /**
     * Null returns the top-level rubrics without the extra entries that getAllRubrics adds; an
     * unknown external id, or a rubric with no children, returns null.
     */
    override fun getChildRubrics(parentId: Int?): List<ModelRubric>? {
        if (parentId == null) {
            return toRubrics(topMostRubricIds)
        }
        return childIdsByParentId[rubricIdByExternalId[parentId] ?: return null]?.let(::toRubrics)
    }

    override fun getPopularRubrics(): List<ModelRubric> {
        return rubricsById.values.toList()
    }

    /**
     * Returns the ancestor path below the root, ending with rubricId. With root 0 and the chain
     * 0→1→2→3, a call for 3 collects 2 and then 1, stops at parent 0, and returns [1, 2, 3]. An id
     * with no recorded parent returns just [rubricId].
     */
    override fun getSubRubricIds(rubricId: Int): List<Int> {
        val subRubrics = mutableListOf<Int>()
        var currentId = rubricId
        while (true) {
            val parentId = parentIdByRubricId[currentId]
            if (parentId != null) {
                currentId = parentId
            }
            // Stops before adding the root itself, or when the chain ends without reaching it.
            if (parentId == null || parentId == configuration.rootRubricId) {
                break
            }
            subRubrics.add(currentId)
        }
        return subRubrics.reversed().toMutableList().apply { add(rubricId) }
    }

    override fun getParentId(rubricId: Int): Int? {
        return parentIdByRubricId[rubricId]
    }

    override fun findRubricFacets(rubricId: Int?): List<ModelRubricFacet>? {
        return rubricId?.let { facetsByRubricId[rubricId] }
    }

    override fun findRubric(rubricId: Int): ModelRubric? {
        return rubricsById[rubricId]
    }
}
