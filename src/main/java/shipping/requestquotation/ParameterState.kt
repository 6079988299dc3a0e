/*
 * Outcome of a form load: the fields to show with their current values, or a failure.
 */
package shipping.requestquotation

import app.forms.SelectParameter
import app.parameter.FieldValue
import app.parameter.Parameter

sealed class ParameterState {
    class Loaded(val parameters: List<SelectParameter>, val values: LinkedHashMap<Parameter, FieldValue>) : ParameterState()
    object Failure : ParameterState()
}
