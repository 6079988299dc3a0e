/*
 * Carries parameters and their values for a save, posted by the form view model.
 */
package shipping.requestquotation

import app.forms.SelectParameter
import app.parameter.FieldValue
import app.parameter.Parameter

sealed class SaveRequest {
    class Save(val parameters: List<SelectParameter>, val values: LinkedHashMap<Parameter, FieldValue>) : SaveRequest()
}
