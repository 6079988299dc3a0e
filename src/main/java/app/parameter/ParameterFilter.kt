/*
 * Describes a parameter's constraint: accept any value, or only listed property values.
 */
package app.parameter

import eu.fenrifen.core.models.ModelPropertyValue

sealed class ParameterFilter {

    object ParameterFilterAny : ParameterFilter()

    class ParameterFilterAllowed(val allowedValues: List<ModelPropertyValue>) : ParameterFilter()
}
