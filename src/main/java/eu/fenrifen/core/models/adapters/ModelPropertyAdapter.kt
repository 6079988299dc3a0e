/*
 * Moshi adapter that reads a property from the generated ModelPropertyJSON, copying each field and
 * taking id as modelId. It writes a property as its modelId alone.
 */
package eu.fenrifen.core.models.adapters

import eu.fenrifen.core.models.ModelProperty

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ModelPropertyAdapter {

    @FromJson
    fun fromJson(modelJson: ModelPropertyJSON): ModelProperty =
        ModelProperty(
            modelId = modelJson.id,
            code = modelJson.code,
            title = modelJson.title,
            type = modelJson.type,
            currency = modelJson.currency,
            onlyForPro = modelJson.onlyForPro,
            mandatory = modelJson.mandatory,
            reload = modelJson.reload,
            min = modelJson.min,
            max = modelJson.max,
            unit = modelJson.unit,
            dependencyProperty = modelJson.dependencyProperty,
            values = modelJson.values,
            sectionTitle = modelJson.sectionTitle,
            helpType = modelJson.helpType,
            helpText = modelJson.helpText,
            helpName = modelJson.helpName
        )

    /**
     * Only the id is emitted and all other fields are dropped; a null modelId yields null.
     */
    @ToJson
    fun toJson(model: ModelProperty): Int? = model.modelId

}
