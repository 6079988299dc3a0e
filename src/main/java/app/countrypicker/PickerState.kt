/*
 * Outcome of loading form parameters: the loaded fields, or a failure.
 */
package app.countrypicker

import eu.fenrifen.mbd.backend.models.FormField

sealed class PickerState {
    class ParametersState(val parameters: List<FormField>) : PickerState()
    class ErrorState(error: Error) : PickerState()
}
