/*
 * Keeps the address step's selection and the title it was opened with in a ViewModel; setFormState
 * and the public addressSelection property write the same field.
 */
package app.adinsertion

import androidx.lifecycle.ViewModel
import app.classified.draft.AddressSelection

/**
 * The address step's state across recreation: the chosen address and contacts (and the addresses
 * created during the step), and the step title the form passed in.
 */
class SessionStore : ViewModel() {
    var addressSelection: AddressSelection? = null
    /**
     * While this is null, pageTitle is an empty string.
     */
    var origin: String? = null

    /** The page shows the title of the step it was opened for. */
    val pageTitle: String get() = origin ?: ""

    fun setFormState(formState: AddressSelection?) {
        addressSelection = formState
    }
}
