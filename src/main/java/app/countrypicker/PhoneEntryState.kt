/*
 * States a phone entry screen can take. The objects mark phases with no data, while the classes
 * carry results such as string-keyed validation errors, regions for a code, or phone and mobile
 * prefix codes.
 */
package app.countrypicker

import app.classifieds.state.AccountModel
import app.forms.SelectableItem

sealed class PhoneEntryState {
    object Idle : PhoneEntryState()
    object Empty : PhoneEntryState()
    object Reset : PhoneEntryState()
    class ValidationErrors(val errors: Map<String, String>) : PhoneEntryState()
    class SubmitReady(val email: String, val model: AccountModel) : PhoneEntryState()
    class CodeError(val code: String, error: Error) : PhoneEntryState()
    class RegionsLoaded(val code: String, val regions: List<SelectableItem>) : PhoneEntryState()
    class PrefixValues(
        val phonePrefixCode: String,
        val mobilePrefixCode: String,
        val prefixValue: String
    ) : PhoneEntryState()
}
