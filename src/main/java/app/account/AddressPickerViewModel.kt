/*
 * Keeps the picker's address and contact selection and the target ids across view recreation.
 */
package app.account

import androidx.lifecycle.ViewModel
import app.classified.draft.AddressSelection

class AddressPickerViewModel : ViewModel() {

    val selection = AddressSelection()
    var selectedIds: List<Int> = mutableListOf()
}
