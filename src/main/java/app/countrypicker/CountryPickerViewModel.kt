/*
 * Runs a country and phone-entry screen through two LiveData streams: states carries picker
 * results as a pair of previous and current state, and actions carries one-shot Event-wrapped
 * PhoneEntryState values. Each request first dispatches an Empty or Idle action, then runs a use
 * case and publishes its success or failure from the callback. Validation and submission read the
 * countries map, which callers must fill first; without the expected entries those calls return
 * false or do nothing.
 */
package app.countrypicker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.classifieds.state.ValueTitleItem
import app.di2.AdUseCases
import app.navigation.Event
import app.parameter.FieldValue
import app.parameter.Parameter
import app.repos.AppComponent
import app.util.Pair2
import eu.fenrifen.mbd.backend.models.FormField
import app.root.AppContainer
import app.network.ApiError

class CountryPickerViewModel(
    private val repos: AppComponent,
    private val useCases: AdUseCases
): ViewModel() {

    /**
     * Created on first access; postValue lets use-case callbacks publish from any thread.
     */
    private val stateLiveData by lazy { MutableLiveData<Pair2<PickerState?>>() }
    private val actionLiveData by lazy { MutableLiveData<Event<PhoneEntryState>>() }
    val states: LiveData<Pair2<PickerState?>> get() = stateLiveData
    val actions: LiveData<Event<PhoneEntryState>> get() = actionLiveData

    /**
     * The defaults take dependencies from AppContainer, so the provider can build the view model
     * with no arguments.
     */
    class Factory(
        private val repos: AppComponent = AppContainer.repos(),
        private val useCases: AdUseCases = AppContainer.useCases()
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only CountryPickerViewModel or one of its supertypes is accepted, and any other
            // class throws.
            if (modelClass.isAssignableFrom(CountryPickerViewModel::class.java)) {
                return CountryPickerViewModel(repos, useCases) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    // Keeps the previously published state next to the new one.
    private fun pushState(state: PickerState) {
        // The value read here is the last delivered state, so the first push pairs null with the
        // new state, and after A is delivered, pushing B posts (A, B).
        stateLiveData.postValue(Pair2(stateLiveData.value?.second, state))
    }

    fun dispatch(action: PhoneEntryState) {
        actionLiveData.postValue(Event(action))
    }

    fun loadCountries() {
        // Empty is dispatched before the request starts, so it reaches observers ahead of either
        // result.
        dispatch(PhoneEntryState.Empty)
        useCases
            .countries()
            .execute(repos) { result ->
                result.onSuccess {
                    val data = PickerState.ParametersState(it)
                    pushState(data)
                }
                result.onFailure {
                    pushState(PickerState.ErrorState(Error(it)))
                }
            }
    }

    fun verifyPhone(country: FieldValue) {
        // Only an ObjectValue whose rawValue parses as an Int starts verification, so "033" is
        // sent as "33". A non-numeric value returns without dispatching anything.
        val code = (country as? FieldValue.ObjectValue)?.value?.rawValue?.toIntOrNull() ?: return
        dispatch(PhoneEntryState.Idle)
        useCases.phoneVerification().execute(code.toString()) { result ->
            result.onSuccess { c ->
                dispatch(PhoneEntryState.PrefixValues("phone", "mobile", c))
            }

            result.onFailure {
                dispatch(PhoneEntryState.Reset)
            }
        }
    }

    fun loadAreas(country: FieldValue) {
        // The areas request is keyed by the selected item's extra; if the value is not a
        // ValueTitleItem or extra is null, no request is made.
        val value = ((country as? FieldValue.ObjectValue)?.value as? ValueTitleItem)?.extra ?: return
        dispatch(PhoneEntryState.Idle)
        useCases
            .areas()
            .execute(value) { result ->
                result.onSuccess {
                    dispatch(PhoneEntryState.RegionsLoaded(FormField.FormFieldName.Area.wireName, it))
                }
                result.onFailure {
                    dispatch(PhoneEntryState.CodeError(FormField.FormFieldName.Area.wireName, Error(it)))
                }
            }
    }

    fun isCountryArea(item: Parameter) = item.name == FormField.FormFieldName.CountryArea.wireName

    /**
     * These fields are set by the screen and are only read here, never written.
     */
    var countries: LinkedHashMap<Parameter, FieldValue>? = null
    var selected: Parameter? = null
    var canSubmit = false
    var canEdit = false
    var countryCode: String? = null

    /**
     * Label of the ActivityDomain entry's item, or null when that entry is missing or is not an
     * ObjectValue holding a ValueTitleItem.
     */
    val phoneNumber: String?
        get() =
            (
                (
                    countries?.filterKeys { it.name == FormField.FormFieldName.ActivityDomain.wireName }
                        ?.values
                )?.firstOrNull() as? FieldValue.ObjectValue
            )?.value?.let { it as? ValueTitleItem }?.label

    fun isItemValid(item: Parameter): Boolean {
        // Only ActivityDomain and CountryArea items are checked, and every other item reports
        // invalid.
        if (item.name != FormField.FormFieldName.ActivityDomain.wireName && item.name != FormField.FormFieldName.CountryArea.wireName) {
            return false
        }

        // The prefix is the raw string of the first CountryArea entry; if it is missing, the item
        // is invalid.
        val prefix = (
            (
                countries?.filterKeys { it.name == FormField.FormFieldName.CountryArea.wireName }
                    ?.map { it.value.toRawString() }
            )?.firstOrNull() ?: return false
            )

        val number = (
            (
                countries?.filterKeys { it.name == FormField.FormFieldName.ActivityDomain.wireName }
                    ?.values
            )?.firstOrNull() as? FieldValue.ObjectValue
            )?.value?.let { it as? ValueTitleItem } ?: return false

        // The validation use case gives the verdict from the prefix and the number item's
        // primaryFlag.
        return useCases.validation()
            .execute(prefix, number.primaryFlag)
    }

    fun submitContact(values: LinkedHashMap<FormField, FieldValue>, subscribe: Boolean) {
        // The email comes from the countries map, not from values; with no Email entry, nothing is
        // submitted.
        val email = (
            (
                countries?.filterKeys { it.name == FormField.FormFieldName.Email.wireName }
                    ?.map { it.value.toRawString() }
            )?.firstOrNull() ?: return
            )

        dispatch(PhoneEntryState.Empty)
        useCases.submitContact()
            .execute(values, subscribe) {
                it.onSuccess { data ->
                    dispatch(PhoneEntryState.SubmitReady(email, data))
                }
                it.onFailure { error ->
                    var validationErrors =
                        (error.cause as? ApiError)?.details ?: emptyMap()
                    validationErrors = validationErrors.toMutableMap()
                    // Prefix errors are reported under the matching number field.
                    if (validationErrors.containsKey("phonePrefix")) {
                        // {phonePrefix: "bad"} becomes {phone: "bad"}, which replaces any existing
                        // phone error.
                        validationErrors["phone"] = validationErrors["phonePrefix"] ?: ""
                        validationErrors.remove("phonePrefix")
                    }

                    // The same move applies to mobile, and it runs after the phone step.
                    if (validationErrors.containsKey("mobilePrefix")) {
                        validationErrors["mobile"] = validationErrors["mobilePrefix"] ?: ""
                        validationErrors.remove("mobilePrefix")
                    }
                    dispatch(PhoneEntryState.ValidationErrors(validationErrors))
                }
            }
    }
}
