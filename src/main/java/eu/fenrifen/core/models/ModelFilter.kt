/*
 * Describes one search filter as a Parameter so the forms layer can show and edit it. A primary
 * constructor takes every attribute, and five shorthand constructors build single-purpose filters
 * for a catalog, a rubric, text, listing ids and a rubric facet. All fields are read-only vals, so
 * withSelectableValues and withDependency each build a new filter that copies the other fields and
 * passes autocompleteUrl back in as label. A filter can point to the filter it depends on, forming
 * a chain through dependency, and identity rests on id alone through hashCode.
 */
package eu.fenrifen.core.models

import app.forms.SelectableItem
import app.parameter.OptionItem
import app.parameter.Parameter
import app.parameter.ParameterFilter
import app.parameter.ParameterItemMargins
import app.parameter.ParameterItemProperties
import app.parameter.ParameterItemTableAttributes
import eu.fenrifen.core.models.parameters.HelpType
import eu.fenrifen.core.models.parameters.PropertyType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class ModelFilter(
    val id : String,
    override val type : PropertyType,
    private val values : List<SelectableItem>?,
    override val multiple : Boolean?,
    val _exclusive : Boolean?,
    override val visible : Boolean?,
    val expandable : Boolean?,
    override val title : String,
    val minimum : Long?,
    val maximum : Long?,
    override val hint : String?,
    override val dependency: ModelFilter?,  // Filter on which we depend
    val required : Boolean?,
    val defaultValue : Boolean?,
    label : String?,
    val description : String?
) : Parameter {
    /** The autocomplete address (the JSON api_url), kept apart from the row label that Parameter gives. */
    val autocompleteUrl: String? = label
    /**
     * Catalog filter: id "facet_type", a single-choice list holding one value whose key is the
     * catalog's code and whose value text is empty.
     */
    constructor(
        catalog: CatalogType
    ) : this(
        id = IdType.CATALOG.code,
        type = PropertyType.LIST_UNIQUE,
        values = arrayListOf(ModelPropertyValue(key = catalog.code, value = "")),
        multiple = false, _exclusive = false, visible = true, expandable = false,
        title = "", minimum = null, maximum = null, hint = null, dependency = null, required = null, defaultValue = null, label = null, description = null
    )

    /**
     * Rubric filter: id "rubric_id" with one value keyed by the rubric's numeric id as text and
     * labelled with its title; for example, rubric 42 gives key "42".
     */
    constructor(
        rubric: ModelRubric
    ) : this(
        id = IdType.RUBRIC.code,
        type = PropertyType.LIST_UNIQUE,
        values = arrayListOf(ModelPropertyValue(key = rubric.id.toString(), value = rubric.title)),
        multiple = false, _exclusive = false, visible = true, expandable = false,
        title = "", minimum = null, maximum = null, hint = null, dependency = null, required = null, defaultValue = null, label = null, description = null
    )

    /**
     * Free-text filter: the keyword flag picks id "keyword" (true) or "full_text" (false), and the
     * text is stored as both key and value of the single entry.
     */
    constructor(text: String, keyword: Boolean) : this(
        id = if(keyword) IdType.KEYWORD.code else IdType.FULL_TEXT.code,
        type = PropertyType.STRING,
        values = arrayListOf(ModelPropertyValue(key = text, value = text)),
        multiple = false, _exclusive = false, visible = true, expandable = false,
        title = "", minimum = null, maximum = null, hint = null, dependency = null, required = null, defaultValue = null, label = null, description = null
    )

    /**
     * Listing-id filter with one entry per id; for example, [12, 7] gives keys "12" and "7", and
     * an empty list gives an empty value list. Unlike the constructors above, multiple, visible
     * and the other flags stay null.
     */
    constructor(classifiedIds: List<Int>) : this(
        id = IdType.CLASSIFIED_ID.code,
        type = PropertyType.LIST_MULTIPLE,
        values = classifiedIds.map { ModelPropertyValue(key = it.toString(), value = "") },
        multiple = null, _exclusive = null, visible = null, expandable = null,
        title = "", minimum = null, maximum = null, hint = null, dependency = null, required = null, defaultValue = null, label = null, description = null
    )

    /**
     * Facet filter whose id is built from the pair's first part and whose single entry is keyed by
     * the second; for example, ("color", "red") gives id "facet_property_str#color" and key "red".
     */
    constructor(rubricFacet: Pair<String, String>) : this(
        id = "facet_property_str#" + rubricFacet.first,
        type = PropertyType.LIST_MULTIPLE,
        values = listOf(ModelPropertyValue(key = rubricFacet.second, value = "")),
        multiple = null, _exclusive = null, visible = null, expandable = null,
        title = "", minimum = null, maximum = null, hint = null, dependency = null, required = null, defaultValue = null, label = null, description = null
    )

    /**
     * values stays private; callers reach the list only through this property or by copying with
     * withSelectableValues.
     */
    override val selectableValues: List<SelectableItem>? get() {
        return values
    }

    override val placeholder: String? get() {
        return null
    }

    /**
     * Returns a copy with the new list replacing values; label receives autocompleteUrl so the
     * autocomplete address survives the copy.
     */
    override fun withSelectableValues( selectableValues : List<SelectableItem> ) : Parameter
    {
        return ModelFilter(
            id = id,
            type = type,
            values = selectableValues,
            multiple = multiple,
            _exclusive = _exclusive,
            visible = visible,
            expandable = expandable,
            title = title,
            minimum = minimum,
            maximum = maximum,
            hint = hint,
            dependency = dependency,
            required = required,
            defaultValue = defaultValue,
            label = autocompleteUrl,
            description = description
        )
    }

    override val propertyType: PropertyType get() {
        return type
    }

    override val unit: String? get() {
        return null
    }

    override val options: List<OptionItem>? get() {
        return null
    }

    fun getDefaultText(): String? {
        return null
    }

    override val itemProperties: ParameterItemProperties? get() {
        return null
    }

    override val min: Long? get() {
        return minimum
    }

    override val max: Long? get() {
        return maximum
    }

    /**
     * ParameterFilterAny is returned for every filter, whatever its type.
     */
    override val valueSource: ParameterFilter get() {
        return ParameterFilter.ParameterFilterAny
    }

    override val children: List<Parameter> get() {
        return emptyList()
    }

    override val searchable: Boolean? get() {
        return null
    }

    override val tableAttributes: ParameterItemTableAttributes? get() {
        return null
    }

    override val helpType: HelpType? get() {
        return null
    }

    /**
     * Every filter reports itself as editable and not read-only, regardless of its type.
     */
    override val isEditable: Boolean get() {
        return true
    }

    override val readOnly: Boolean get() {
        return false
    }

    override val margins: ParameterItemMargins? get() {
        return null
    }

    fun getShown(): Boolean? {
        return visible
    }

    /**
     * Builds the child side of a chain: the returned filter points at the given parent, and this
     * instance is left unchanged.
     */
    fun withDependency( dependency : ModelFilter ) : ModelFilter
    {
        return ModelFilter(
            id = id,
            type = type,
            values = values,
            multiple = multiple,
            _exclusive = _exclusive,
            visible = visible,
            expandable = expandable,
            title = title,
            minimum = minimum,
            maximum = maximum,
            hint = hint,
            dependency = dependency,
            required = required,
            defaultValue = defaultValue,
            label = autocompleteUrl,
            description = description
        )
    }

    fun getParentFilter(): Parameter? {
        return dependency
    }

    fun getSelectable(): Boolean? {
        return _exclusive
    }

    override val code: String get() {
        return id
    }

    fun getCaption(): String? {
        return title
    }

    fun getExclusive(): Boolean? {
        return expandable
    }

    override fun clear(): Parameter {
        return ModelFilter(
            id = id,
            type = type,
            values = values,
            multiple = multiple,
            _exclusive = _exclusive,
            visible = visible,
            expandable = expandable,
            title = title,
            minimum = minimum,
            maximum = maximum,
            hint = hint,
            dependency = dependency,
            required = required,
            defaultValue = defaultValue,
            label = autocompleteUrl,
            description = description
        )
    }

    /**
     * Equality goes through hashCode, so two filters with the same id count as equal even when
     * their values, dependency or title differ.
     */
    override fun equals(other: Any?): Boolean {
        if(other is ModelFilter)
            return hashCode() == other.hashCode()

        return false
    }

    /**
     * Only id feeds the hash, which keeps hashCode consistent with equals above.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    @JsonClass(generateAdapter = false)
    enum class IdType(val code: String) {
        @Json(name = "facet_type") CATALOG("facet_type"),
        @Json(name = "keyword") KEYWORD("keyword"),
        @Json(name = "full_text") FULL_TEXT("full_text"),
        @Json(name = "rubric_id") RUBRIC("rubric_id"),
        @Json(name = "id") CLASSIFIED_ID("id"),
        @Json(name = "facet_make") BRAND("facet_make"),
        @Json(name = "facet_country") COUNTRY("facet_country"),
        @Json(name = "facet_region") REGION("facet_region"),
        @Json(name = "modele") MODEL("modele"),
        @Json(name = "city") CITY("city"),
        @Json(name = "distance") DISTANCE("distance"),
        @Json(name = "geoloc") GEOLOC("geoloc"),
        @Json(name = "autocomplete_address") AUTOCOMPLETE_ADRESS("autocomplete_address"),
        @Json(name = "facet_activity") D_ACTIVITY("facet_activity"),
        @Json(name = "facet_group") D_BRAND("facet_group"),
        @Json(name = "facet_network") D_NETWORK("facet_network"),
        @Json(name = "all_company") D_COMPANY("all_company")
    }

}
