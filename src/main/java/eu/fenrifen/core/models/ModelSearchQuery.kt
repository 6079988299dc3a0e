/*
 * Describes one paged model search (optional location, optional sort and an ordered map of
 * filters) and turns it into request parameters through toParams. Each secondary constructor
 * delegates to the primary one, then swaps the default empty filter map for one built by
 * ParameterFilterMapper. withFullText changes the query in place, while nextPage builds a new
 * query for the following page.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonClass
import app.forms.IndexedLocation
import app.parameter.ParameterFilterMapper
import app.parameter.FieldValue as ParameterValue

@JsonClass(generateAdapter = true)
class ModelSearchQuery(
	var location: IndexedLocation?,
	var sort: ModelSort?,
	var filters: LinkedHashMap<ModelFilter, ParameterValue> = LinkedHashMap(),
	var page: Int = 0,
	var limit: Int = 55
) {

	/**
	 * Zero-based paging: page 2 with limit 55 gives offset 110.
	 */
	val offset: Int
		get() = page * limit

	constructor(page: Int = 0, limit: Int = 55) : this(
		location = null,
		sort = null,
		page = page,
		limit = limit
	)

	constructor(catalog: CatalogType, page: Int = 0, limit: Int = 55) : this(
		location = null,
		sort = null,
		page = page,
		limit = limit
	) {
		// Replaces the default empty map; the !! throws a NullPointerException if the mapper
		// yields no value for this filter.
		ModelFilter(catalog).let { filter ->
			filters = LinkedHashMap(mapOf(filter to ParameterFilterMapper.createFilterValue(filter)!!))
		}
	}

	constructor(rubric: ModelRubric, page: Int = 0, limit: Int = 55) : this(
		location = null,
		sort = null,
		page = page,
		limit = limit
	) {
		ModelFilter(rubric).let { filter ->
			filters = LinkedHashMap(mapOf(filter to ParameterFilterMapper.createFilterValue(filter)!!))
		}
	}

	constructor(
		rubric: ModelRubric,
		facet: Pair<String, String>,
		page: Int = 0,
		limit: Int = 55
	) : this(
		location = null,
		sort = null,
		page = page,
		limit = limit
	) {
		// The rubric entry is inserted before the facet entry, and the LinkedHashMap keeps that
		// order.
		ModelFilter(rubric).let { f0 ->
			ModelFilter(facet).let { f1 ->
				filters = LinkedHashMap(mapOf(
					f0 to ParameterFilterMapper.createFilterValue(f0)!!,
					f1 to ParameterFilterMapper.createFilterValue(f1)!!
				))
			}
		}
	}

	constructor(fullText: String, page: Int = 0, limit: Int = 55) : this(
		location = null,
		sort = null,
		page = page,
		limit = limit
	) {
		ModelFilter(fullText, false).let { filter ->
			filters = LinkedHashMap(mapOf(filter to ParameterFilterMapper.createFilterValue(filter)!!))
		}
	}

	constructor(classifiedIds: List<Int>, page: Int = 0, limit: Int = 55) : this(
		location = null,
		sort = null,
		page = page,
		limit = limit
	) {
		ModelFilter(classifiedIds).let { filter ->
			filters = LinkedHashMap(mapOf(filter to ParameterFilterMapper.createFilterValue(filter)!!))
		}
	}

	private fun buildFilterMap(): Map<String, String> {
		val params: MutableMap<String, String> = HashMap()
		location?.run {
			// Sent as one pipe-separated string of index, latitude and longitude under the key
			// geoloc.
			params["geoloc"] = "${index}|${location.latitude}|${location.longitude}"
		}
		filters.forEach { (k, v) ->
			if (ParameterValue.resolveMessage(k, v) == null) {
				params[k.id] = (v.toRawString() ?: "")
			}
		}
		// The check's result is discarded, so every entry is kept.
		return params
			.filterTo(LinkedHashMap()) { entry ->
				(entry.key == ModelFilter.IdType.CLASSIFIED_ID.code) || entry.value.isNotEmpty()
				true
			}
	}

	fun withFullText(fullText: String): ModelSearchQuery {
		// Mutates and returns this same query, restarting at the first page with the default
		// limit.
		page = 0
		limit = 55
		filters[ModelFilter(fullText, false)] = ParameterValue.TextValue(fullText, fullText)
		return this
	}

	fun nextPage(): ModelSearchQuery {
		// The copy receives the same filters map object, so later edits to either query's filters
		// show in both.
		return ModelSearchQuery(
			location = location,
			sort = sort,
			filters = filters,
			page = page + 1,
			limit = limit
		)
	}

	fun toParams(): Map<String, Any> {
		val params = HashMap<String, Any>()
		params["offset"] = "$offset"
		params["limit"] = "$limit"
		buildFilterMap().let { filterParams ->
			if (filterParams.isNotEmpty()) {
				// Filter parameters are nested as one map under a single key, added only when
				// there is at least one.
				params["filter"] = filterParams
			}
		}
		sort?.let { s -> params["sort"] = s.id }
		return params
	}

	override fun toString(): String {
		// Location label comes first, then each filter value in insertion order, with nulls
		// dropped before joining.
		val labels = mutableListOf(location?.label)
		labels += (filters.values.map { it.toString() })
		return labels.filterNotNull().joinToString(", ")
	}

	companion object
}
