/*
 * Converts between the wire shape ModelFilterJSON and the core ModelFilter, and Moshi picks up
 * both methods through their annotations. Fields are paired under different names on each side,
 * such as advanced with multiple and reload with _exclusive. Reading sets dependency to null and
 * fills a missing title with "N/A". Writing does not copy the model's values list; it writes at
 * most one value rebuilt by ParameterFilterMapper.
 */
package eu.fenrifen.mbd.backend.models.adapters

import app.parameter.ParameterFilterMapper
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelPropertyValue

class ModelFilterAdapter {

    /**
     * Every other field is copied across unchanged, so a null in the JSON stays null in the model.
     */
    @FromJson
    fun fromJson(modelJson: ModelFilterJSON): ModelFilter {
        // The dependency filter is never read from JSON.
        return ModelFilter(
            id = modelJson.id,
            type = modelJson.type,
            values = modelJson.values,
            multiple = modelJson.advanced,
            _exclusive = modelJson.reload,
            visible = modelJson.editable,
            expandable = modelJson.currency,
            title = modelJson.title ?: "N/A",
            minimum = modelJson.min,
            maximum = modelJson.max,
            hint = modelJson.dependencyId,
            dependency = null,
            required = modelJson.selected,
            defaultValue = modelJson.autocomplete,
            label = modelJson.autocompleteUrl,
            description = modelJson.sectionTitle
        )
    }

 @ToJson
 fun toJson(model: ModelFilter): ModelFilterJSON {

     // createFilterValue can return null, and toRawString can too, so both results are checked
     // before a value is built.
     val parameterFilterValue = ParameterFilterMapper.createFilterValue(model);
     val rawValue = parameterFilterValue?.toRawString()

     // A single-entry list is built only when both the filter value and its raw string exist, with
     // the filter's title as the entry title. For example, a raw string "10" gives one
     // ModelPropertyValue with value "10". Otherwise values is written as null.
     val values: MutableList<ModelPropertyValue>? =
         if (parameterFilterValue != null && rawValue != null) mutableListOf(ModelPropertyValue(
             title = model.title, value = rawValue, null)
         ) else null;

     // These pairings mirror fromJson, so a field renamed on one side must be renamed in both
     // methods.
     return ModelFilterJSON(
         id = model.id,
         type = model.type,
         values = values,
         advanced = model.multiple,
         reload = model._exclusive,
         editable = model.visible,
         currency = model.expandable,
         title = model.title,
         min = model.minimum,
         max = model.maximum,
         dependencyId = model.hint,
         selected = model.required,
         autocomplete = model.defaultValue,
         autocompleteUrl = model.autocompleteUrl,
         sectionTitle = model.description
     )
 }
}
