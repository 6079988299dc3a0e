/*
 * Holds the state behind a contact picker: the contacts to choose from, whether several may be
 * picked, and a mutable list of picks. emitDone and emitClose both emit Finished through a
 * SharedFlow without replay, so a collector cannot tell them apart and an event sent while nothing
 * collects is lost. The nested factory passes its constructor values straight into the view model.
 */
package app.contacts

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import eu.fenrifen.core.models.ModelUserWrapper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ContactPickerViewModel(
    val multiSelect: Boolean,
    val contacts: List<ModelUserWrapper>,
    val contactDescriptor: ContactDescriptor,
) : ViewModel() {
    /**
     * Starts empty and is changed only from outside this class; it is a plain list, so no flow
     * reports changes to it.
     */
    val selectedContacts = ArrayList<ModelUserWrapper>()

    private val events = MutableSharedFlow<Event>()
    val eventFlow = events.asSharedFlow()

    sealed class Event : Parcelable {

        object Finished : Event() {
            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<Finished?> = object : Parcelable.Creator<Finished?> {
                // Reads back the marker int written by writeToParcel so the parcel stays aligned,
                // and returns the shared singleton.
                override fun createFromParcel(parcel: Parcel): Finished {
                    parcel.readInt()
                    return Finished
                }
                override fun newArray(size: Int): Array<Finished?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
        }
    }

    fun emitDone() {
        viewModelScope.launch {
            events.emit(Event.Finished)
        }
    }

    /**
     * Emits the same Finished event as emitDone.
     */
    fun emitClose() {
        viewModelScope.launch {
            events.emit(Event.Finished)
        }
    }

    /**
     * The list passed here as selectedContacts becomes the view model's contacts, the full list to
     * choose from, not its selectedContacts.
     */
    class ContactPickerViewModelFactory(
        private val multiSelect: Boolean,
        private val selectedContacts: List<ModelUserWrapper>,
        private val contactDescriptor: ContactDescriptor,
        owner: SavedStateRegistryOwner
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            // Key, requested class and SavedStateHandle are ignored, and the result is cast
            // unchecked to T.
            return ContactPickerViewModel(multiSelect, selectedContacts, contactDescriptor) as T
        }
    }
}
