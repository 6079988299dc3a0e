/*
 * Holds the state behind a screen that sends one message to a chosen set of contacts. sendMessage
 * builds a ModelClassifiedMessage from the form values and hands it to ClassifiedMessageSender
 * together with the ids of the selected contacts. The sender's callback is turned into emissions
 * on viewModelScope. Send, success and error results live in StateFlows that replay their latest
 * value, while progress show/hide goes through a SharedFlow with no replay, so only collectors
 * active at that moment see it. The nested factory feeds the constructor, and each nested event
 * type parcels itself as a single int.
 */
package app.contacts

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.messaging.contacts.ClassifiedMessageSender
import eu.fenrifen.core.models.ModelActivityDomain
import eu.fenrifen.core.models.ModelCountry
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedMessage
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The selected contacts are fixed at construction and only read when a message is sent; the
 * descriptor is passed through unchanged to the sender.
 */
class ClassifiedMessageViewModel(
        private val selectedContacts: List<ModelUserWrapper>,
        val contactDescriptor: ContactDescriptor,
) : ViewModel() {

    var country: ModelCountry? = null

    var activityDomain: ModelActivityDomain? = null

    fun setPlaceholder(s: String) {

    }

    var newsletterOptIn: Boolean? = null


    /**
     * Idle is the only SendState, and a StateFlow skips an emitted value equal to its current one,
     * so collectors see Idle once, when they start collecting.
     */
    private val sendState = MutableStateFlow<SendState>(SendState.Idle)
    val sendStateFlow = sendState.asStateFlow()

    /**
     * A StateFlow hands its current value to every new collector at once, so a screen collecting
     * before any send first receives SuccessResult.
     */
    private val successState = MutableStateFlow<ResultState>(ResultState.SuccessResult)
    val successStateFlow = successState.asStateFlow()


    /**
     * This flow also starts at SuccessResult, so collectors must read that value as "no error
     * yet". A second ErrorResult after the first is equal to the current value and is not
     * delivered again.
     */
    private val errorState = MutableStateFlow<ResultState>(ResultState.SuccessResult)
    val errorStateFlow = errorState.asStateFlow()

    /**
     * With no replay and no buffer, an event emitted while nothing is collecting is dropped rather
     * than kept.
     */
    private val progressEvents = MutableSharedFlow<ProgressEvent>()
    val progressEventsFlow = progressEvents.asSharedFlow()

    /**
     * Emitting inside a launch lets callers on the main thread trigger it without suspending.
     */
    fun showProgress() {
        viewModelScope.launch {
            progressEvents.emit(ProgressEvent.Progress(true))
        }
    }

    fun hideProgress() {
        viewModelScope.launch {
            progressEvents.emit(ProgressEvent.Progress(false))
        }
    }

    /**
     * Sends the same Progress(false) event as hideProgress, so collectors cannot tell the two
     * apart.
     */
    fun resetProgress() {
        viewModelScope.launch {
            progressEvents.emit(ProgressEvent.Progress(false))
        }
    }






    /**
     * The activityDomain and newsletterOptIn parameters shadow the properties of the same name, so
     * the passed-in values are used and the properties are left untouched.
     */
    fun sendMessage(
            name: String,
            company: String?,
            countryCode: String,
            email: String,
            phone1: String?,
            phone2: String?,
            activityDomain: Int?,
            content: String,
            newsletterOptIn: Boolean?
    ) {
        // Arguments are passed by position, so their order must match the ModelClassifiedMessage
        // constructor.
        val model = ModelClassifiedMessage(name, company, countryCode, email, phone1, phone2, activityDomain, content, newsletterOptIn)

        // A null error means the message was sent
        ClassifiedMessageSender(selectedContacts.mapNotNull { it.id }, model, contactDescriptor) { it ->
            viewModelScope.launch {
                // Any non-null error value maps to the single ErrorResult; the error itself is not
                // kept.
                it?.let {
                    errorState.emit(ResultState.ErrorResult)
                } ?: kotlin.run {
                    successState.emit(ResultState.ErrorResult)
                    sendState.emit(SendState.Idle)
                }
            }
        }
    }

    /**
     * Key, requested class and SavedStateHandle are ignored. A ClassifiedMessageViewModel is
     * always built and cast unchecked to T, so this factory must only be asked for that class.
     */
    class ClassifiedMessageViewModelFactory(private val selectedContacts: List<ModelUserWrapper>, private val contactDescriptor: ContactDescriptor, owner: SavedStateRegistryOwner) : AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle,
        ): T {
            return ClassifiedMessageViewModel(selectedContacts, contactDescriptor) as T
        }
    }
    sealed class ProgressEvent : Parcelable {
        class Progress(private val showing: Boolean) : ProgressEvent() {
            fun isShowing(): Boolean = showing
            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The flag travels as 1 or 0; createFromParcel treats any non-zero int as true.
                dest.writeInt(if (showing) 1 else 0)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Progress> = object : Parcelable.Creator<Progress> {
                    override fun createFromParcel(source: Parcel): Progress = Progress(source.readInt() != 0)
                    override fun newArray(size: Int): Array<Progress?> = arrayOfNulls(size)
                }
            }
        }
    }

    sealed class ResultState : Parcelable {
        /**
         * A singleton that writes one marker int. Its creator reads that int back so the parcel
         * position stays aligned, then returns the same instance, so identity checks still hold
         * after unparcelling.
         */
        object SuccessResult : ResultState() {
            override fun describeContents(): Int = 0
            @JvmField
            val CREATOR: Parcelable.Creator<SuccessResult> = object : Parcelable.Creator<SuccessResult> {
                override fun createFromParcel(parcel: Parcel): SuccessResult? {
                    parcel.readInt()
                    return SuccessResult
                }
                override fun newArray(size: Int): Array<SuccessResult?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
        }
        /**
         * Parcels exactly like SuccessResult: one marker int is written, read back and discarded,
         * and the shared instance is returned.
         */
        object ErrorResult : ResultState() {
            override fun describeContents(): Int = 0

            @JvmField
            val CREATOR: Parcelable.Creator<ErrorResult> = object : Parcelable.Creator<ErrorResult> {
                override fun createFromParcel(parcel: Parcel): ErrorResult? {
                    parcel.readInt()
                    return ErrorResult
                }
                override fun newArray(size: Int): Array<ErrorResult?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
        }
    }
}
