package eu.fenrifen.mbd.backend.models.adapters

import app.parameter.ParameterFilterMapper
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelPropertyValue

class ModelFilterAdapter {

    @FromJson
    fun fromJson(modelJson: ModelFilterJSON): ModelFilter {
        // The positional null fills the argument between dependencyId and selected, so that field
        // is never read from JSON.
        return ModelFilter(
            id = modelJson.id,
            type = modelJson.type,
            values = modelJson.values,
            advanced = modelJson.advanced,
            reload = modelJson.reload,
            editable = modelJson.editable,
            currency = modelJson.currency,
            title = modelJson.title ?: "N/A",
            minimum = modelJson.min,
            maximum = modelJson.max,
            dependencyId = modelJson.dependencyId,
            null,
            selected = modelJson.selected,
            autocomplete = modelJson.autocomplete,
            autocompleteUrl = modelJson.autocompleteUrl,
            sectionTitle = modelJson.sectionTitle
        )
    }

 @ToJson
 fun toJson(model: ModelFilter): ModelFilterJSON {

     // The single outgoing value is rebuilt from the filter state; incoming values are not passed
     // back out.
     val parameterFilterValue = ParameterFilterMapper.createFilterValue(model);
     val rawValue = parameterFilterValue?.toRawString()

     // Only when the mapper yields a value and its raw string is non-null is a one-item list sent,
     // labelled with the title; otherwise values is written as null.
     val values: MutableList<ModelPropertyValue>? =
         if (parameterFilterValue != null && rawValue != null) mutableListOf(ModelPropertyValue(
             label = model.title, value = rawValue, null)
         ) else null;

     return ModelFilterJSON(
         id = model.id,
         type = model.type,
         values = values,
         advanced = model.advanced,
         reload = model.reload,
         editable = model.editable,
         currency = model.currency,
         title = model.title,
         min = model.minimum,
         max = model.maximum,
         dependencyId = model.dependencyId,
         selected = model.selected,
         autocomplete = model.autocomplete,
         autocompleteUrl = model.autocompleteUrl,
         sectionTitle = model.sectionTitle
     )
 }
}
