/*
 * Provides internal builders named like the app.parameter types they build. ParameterItem forwards
 * id, type, margins, properties and table attributes, in that order. ParameterItemProperties picks
 * a constructor call by whether a text colour is given.
 */
package app.insertion

import app.parameter.ParameterItemMargins
import app.parameter.ParameterItemSize
import app.parameter.ParameterItemTableAttributes
import eu.fenrifen.core.models.parameters.FontWeight
import eu.fenrifen.core.models.parameters.PropertyType
import eu.fenrifen.core.models.parameters.TextAlignment

// The price table's items are built by id, type and table attributes; these build the
// app.parameter items from those names. A null text colour keeps the items' default colour and
// the picture id is the local drawable the item shows.

internal fun ParameterItem(
    id: String,
    type: PropertyType,
    margins: ParameterItemMargins?,
    properties: app.parameter.ParameterItemProperties?,
    tableAttributes: ParameterItemTableAttributes?,
) = app.parameter.ParameterItem(id, type, margins, properties, tableAttributes)

internal fun ParameterItemProperties(
    size: ParameterItemSize,
    fontWeight: FontWeight,
    alignment: TextAlignment,
    textValue: String?,
    textColor: Int?,
    pictureId: Int? = null,
): app.parameter.ParameterItemProperties =
    textColor?.let {
        // A given colour goes in fifth place with null sixth; without one, named arguments set
        // asterisk to null and localResource to pictureId.
        app.parameter.ParameterItemProperties(size, fontWeight, alignment, textValue, it, null, pictureId)
    } ?: app.parameter.ParameterItemProperties(size, fontWeight, alignment, textValue, asterisk = null, localResource = pictureId)

/**
 * Returns the companion's default weight under a getter name.
 */
internal fun FontWeight.FontWeightCompanion.getDefault(): FontWeight = default
